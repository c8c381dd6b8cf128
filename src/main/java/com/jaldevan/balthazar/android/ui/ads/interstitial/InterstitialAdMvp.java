/*
 * Contract between the interstitial ad screen and its presenter. The presenter loads the ad and
 * handles clicks, the end of the display time and the close button, telling the view to show the
 * ad template or finish the screen.
 */
package com.jaldevan.balthazar.android.ui.ads.interstitial;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract of the full-screen interstitial ad.
 */
interface InterstitialAdMvp {

    interface IView extends Mvp.IView, ISponsorFormRedirectView {

        void displayInterstitial(NativeCustomTemplateAd interstitialTemplateAd);

        void finishScreen();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadInterstitialAd();

        void onAdClicked();

        void onInterstitialDurationCompleted();

        void onAdCloseButtonClicked();
    }
}
