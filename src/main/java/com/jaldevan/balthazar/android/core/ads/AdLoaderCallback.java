package com.jaldevan.balthazar.android.core.ads;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/**
 * Result of one custom template ad load.
 */
public interface AdLoaderCallback {

    void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd);

    void onAdFailedToLoad();
}
