/*
 * Callbacks the ad list adapter and view holders use to report ad displays and ad taps.
 */
package com.jaldevan.balthazar.android.ui.ads.adsList;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;

public interface IAdsListPresenter {
    void trackDisplayAdEvent(AdsType adsType);
    void onAdClicked(AdsType adsType, NativeCustomTemplateAd item);
}
