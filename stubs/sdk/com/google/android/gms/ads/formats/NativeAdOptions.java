// Stand-in for Google Mobile Ads, which no registry serves: native ad load options.
package com.google.android.gms.ads.formats;

/**
 * Keeps only the image-URL flag; other public builder options are absent.
 */
public class NativeAdOptions {
    private final boolean returnUrlsForImageAssets;

    private NativeAdOptions(boolean returnUrlsForImageAssets) { this.returnUrlsForImageAssets = returnUrlsForImageAssets; }

    public boolean shouldReturnUrlsForImageAssets() { return returnUrlsForImageAssets; }

    public static class Builder {
        private boolean returnUrlsForImageAssets;

        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            returnUrlsForImageAssets = returnUrls;
            return this;
        }

        public NativeAdOptions build() { return new NativeAdOptions(returnUrlsForImageAssets); }
    }
}
