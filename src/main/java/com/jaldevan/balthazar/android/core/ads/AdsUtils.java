/*
 * Reads named text assets out of a loaded native custom template ad: two sponsor ids, an image id
 * and an interstitial display duration. Only the duration is parsed, falling back to a default
 * when its asset is missing or not an integer; the other getters return the asset text as is.
 * getClickedAsset returns the image asset's key name.
 */
package com.jaldevan.balthazar.android.core.ads;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import timber.log.Timber;

public class AdsUtils {
    public static final int ADS_INTERVAL_DEFAULT = 4;
    /**
     * Returned by getInterstitialDuration when the ad has no duration text or it cannot be parsed.
     */
    private static final int DEFAULT_INTERSTITIAL_DURATION = 2;

    private static final String TEMPLATE_IMAGE_CLOUDINARY_ID_KEY = "cloudinaryId";
    private static final String TEMPLATE_SPONSOR_ID_KEY = "sponsorformId";
    private static final String TEMPLATE_SPONSOR_INFO_ID_KEY = "sponsorinfoId";
    private static final String TEMPLATE_INTERSTITIAL_DURATION_KEY = "interstitialDuration";

    public static int getInterstitialDuration(NativeCustomTemplateAd customTemplateAd) {
        int interstitialDuration = DEFAULT_INTERSTITIAL_DURATION;
        CharSequence durationAsString = customTemplateAd.getText(TEMPLATE_INTERSTITIAL_DURATION_KEY);
        // getText gives null when the ad lacks this asset, in which case the default is kept.
        if (durationAsString != null) {
            try {
                // Text "5" returns 5, while "5s" or "2.5" throws and leaves the default 2; zero or
                // negative integers parse and are returned unchanged.
                interstitialDuration = Integer.parseInt(durationAsString.toString());
            } catch (NumberFormatException e) {
                Timber.d(e, "Impossible to parse interstitial duration retrieved from ad: %s", durationAsString);
            }
        }
        return interstitialDuration;
    }

    public static CharSequence getSponsorId(NativeCustomTemplateAd customTemplateAd) {
        return customTemplateAd.getText(TEMPLATE_SPONSOR_ID_KEY);
    }

    public static CharSequence getSponsorInfoId(NativeCustomTemplateAd customTemplateAd) {
        return customTemplateAd.getText(TEMPLATE_SPONSOR_INFO_ID_KEY);
    }

    public static CharSequence getCloudinaryId(NativeCustomTemplateAd customTemplateAd) {
        return customTemplateAd.getText(TEMPLATE_IMAGE_CLOUDINARY_ID_KEY);
    }

    public static String getClickedAsset() {
        // Returns the key of the image id asset, the same name getCloudinaryId reads.
        return TEMPLATE_IMAGE_CLOUDINARY_ID_KEY;
    }
}
