/*
 * Crop modes for Cloudinary image transformations, each holding the lowercase string that cropType
 * returns.
 */
package com.jaldevan.balthazar.android.core.cloudinary;

public enum CloudinaryCropType {

    CROP("crop"),
    FILL("fill"),
    PAD("pad"),
    SCALE("scale");

    private final String cropType;

    CloudinaryCropType(String cropType) {
        this.cropType = cropType;
    }

    public String cropType() {
        return cropType;
    }
}
