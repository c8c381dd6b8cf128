/*
 * Defines the contract between the quiz ad page and its presenter. The presenter loads the ad and
 * reacts to clicks, the validate button and image loads. The view shows progress, the ad, failures
 * and the next button.
 */
package com.jaldevan.balthazar.android.ui.ads.adsQuiz;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface AdsQuizMvp {

    interface IView extends Mvp.IView, ISponsorFormRedirectView {
        void displayAdsNextButton();
        void onAdsNextButtonClicked();
        void displayAd(NativeCustomTemplateAd templateAd);
        void onAdFailedToLoad();
        void displayProgressBar();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadAd(int indexAd);
        void refreshBottomButton();
        void onValidateButtonClicked();
        void onAdClicked();
        void onAdImageLoaded();
    }

}
