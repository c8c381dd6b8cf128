/*
 * Builds Cloudinary delivery URLs for image IDs, optionally with output format, size and crop
 * mode. One lazily created instance holds a Cloudinary client configured only with a cloud name.
 * The getUrl overloads add these options one at a time, while the tablet interstitial and quiz
 * builders chain two transformations, a fixed resize or crop followed by a fit to the target view.
 */
package com.jaldevan.balthazar.android.core.cloudinary;

import android.support.annotation.ColorInt;

import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;

import java.util.HashMap;
import java.util.Map;

public class CloudinaryManager {

    private static final String CLOUDINARY_CLOUD_NAME_KEY = "cloud_name";
    private static final String CLOUDINARY_CLOUD_NAME_VALUE = "example-cloud";
    /**
     * Given in dp and multiplied by device density in getTabletInterstitialUrl to get pixels.
     */
    private static final int INTERSTITIAL_TABLET_IMAGE_WIDTH_DP = 1024;
    //Images for quiz result view
    public static final int QUIZ_PHONE_FULL_IMAGE_WIDTH = 1125;
    public static final int QUIZ_PHONE_FULL_IMAGE_MIN_CROPPED_HEIGHT = 1780;

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully constructed
     * manager.
     */
    private static volatile CloudinaryManager instance = null;
    private final Cloudinary cloudinary;

    private CloudinaryManager() {
        Map<String, String> config = new HashMap<>();
        config.put(CLOUDINARY_CLOUD_NAME_KEY, CLOUDINARY_CLOUD_NAME_VALUE);
        cloudinary =  new Cloudinary(config);
    }

    public static CloudinaryManager getInstance() {
        if (instance == null) {
            synchronized (CloudinaryManager.class) {
                if (instance == null) {
                    instance = new CloudinaryManager();
                }
            }
        }
        return instance;
    }

    /**
     * No format or transformation is added, so the URL points at the asset as stored.
     */
    public String getUrl(String cloudinaryId) {
        return cloudinary.url().generate(cloudinaryId);
    }

    public String getUrl(String cloudinaryId, CloudinaryFormat format) {
        return cloudinary.url().format(format.format()).generate(cloudinaryId);
    }

    public String getUrl(String cloudinaryId, CloudinaryFormat format, int width, int height) {
        return cloudinary.url()
                .format(format.format())
                .transformation(new Transformation()
                        .width(width)
                        .height(height))
                .generate(cloudinaryId);
    }

    public String getUrl(String cloudinaryId, CloudinaryFormat format, int width, int height, CloudinaryCropType cropType) {
        return cloudinary.url()
                .format(format.format())
                .transformation(new Transformation()
                        .width(width)
                        .height(height)
                        .crop(cropType.cropType()))
                .generate(cloudinaryId);
    }

    /**
     * Only the width is fixed; the height follows from the chosen crop mode.
     */
    public String getUrl(String cloudinaryId, CloudinaryFormat format, int width, CloudinaryCropType cropType) {
        return cloudinary.url()
                .format(format.format())
                .transformation(new Transformation()
                        .width(width)
                        .crop(cropType.cropType()))
                .generate(cloudinaryId);
    }

    /**
     * The source is first scaled to density times 1024 pixels wide, then cropped to the view size.
     * For example, density 1.5 gives Math.round(1536.0) = 1536, then a crop to widthView by
     * heightView. The output format is always JPG.
     */
    public String getTabletInterstitialUrl(String cloudinaryId, int widthView, int heightView, float deviceDensity) {
        return cloudinary.url()
                .format(CloudinaryFormat.JPG.format())
                .transformation(new Transformation()
                        .width(Math.round(deviceDensity * INTERSTITIAL_TABLET_IMAGE_WIDTH_DP))
                        .chain()
                        .width(widthView)
                        .height(heightView)
                        .crop(CloudinaryCropType.CROP.cropType()))
                .generate(cloudinaryId);
    }

    public String getQuizUrl(String cloudinaryId, CloudinaryFormat format, int widthView, int heightView, @ColorInt int backgroundColor) {
        // The mask drops the alpha byte and %06X writes six uppercase hex digits, so 0xFF3366CC
        // becomes "#3366CC".
        String backgroundColorHex = String.format("#%06X", 0xFFFFFF & backgroundColor);
        // The image is first cropped to the fixed 1125 by 1780 size, then padded into the view
        // size, with the background color filling the added area.
        return cloudinary.url()
                .format(format.format())
                .transformation(new Transformation()
                        .width(QUIZ_PHONE_FULL_IMAGE_WIDTH)
                        .height(QUIZ_PHONE_FULL_IMAGE_MIN_CROPPED_HEIGHT)
                        .crop(CloudinaryCropType.CROP.cropType())
                        .chain()
                        .width(widthView)
                        .height(heightView)
                        .crop(CloudinaryCropType.PAD.cropType())
                        .background(backgroundColorHex))
                .generate(cloudinaryId);
    }
}
