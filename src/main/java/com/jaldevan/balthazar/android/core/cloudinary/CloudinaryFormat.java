/*
 * Image formats for Cloudinary, each holding the lowercase extension string returned by format.
 */
package com.jaldevan.balthazar.android.core.cloudinary;

public enum CloudinaryFormat {

    JPG("jpg"),
    PNG("png");

    private final String format;

    CloudinaryFormat(String format) {
        this.format = format;
    }

    public String format() {
        return format;
    }
}
