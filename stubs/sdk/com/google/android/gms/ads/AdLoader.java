// Stand-in for Google Mobile Ads, which no registry serves: ads are not rebuilt, so a load answers
// "no ad" (onAdFailedToLoad with the SDK's no-fill code 3) unless a test offered an ad for the
// template id. The answer comes later on the main thread, as the SDK's does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import java.util.HashMap;
import java.util.Map;

public class AdLoader {
    private static final int ERROR_CODE_NO_FILL = 3;
    private static final Map<String, NativeCustomTemplateAd> offers = new HashMap<>();
    private static PublisherAdRequest lastRequest;
    private final String templateId;
    private final NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener adLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        templateId = builder.templateId;
        adLoadedListener = builder.adLoadedListener;
        adListener = builder.adListener;
    }

    /** Every later load for the ad's template id answers with this ad. */
    public static synchronized void offer(NativeCustomTemplateAd ad) { offers.put(ad.getCustomTemplateId(), ad); }

    public static synchronized void clearOffers() { offers.clear(); }

    public static synchronized PublisherAdRequest getLastRequest() { return lastRequest; }

    public void loadAd(PublisherAdRequest request) {
        final NativeCustomTemplateAd ad;
        synchronized (AdLoader.class) {
            lastRequest = request;
            ad = offers.get(templateId);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null && adLoadedListener != null) adLoadedListener.onCustomTemplateAdLoaded(ad);
            else if (ad == null && adListener != null) adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        });
    }

    public static class Builder {
        private String templateId;
        private NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener adLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {}

        public Builder forCustomTemplateAd(String templateId, NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener listener,
                NativeCustomTemplateAd.OnCustomClickListener clickListener) {
            this.templateId = templateId;
            adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }

        public AdLoader build() { return new AdLoader(this); }
    }
}
