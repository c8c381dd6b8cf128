/*
 * Decides which interstitial ad to show and when the screen closes. loadInterstitialAd uses the ad
 * cached in AdsManager or, if there is none, asks it to load one; results come back through a
 * callback that holds the presenter only weakly. A loaded ad is handed to the view, counted as
 * displayed in analytics and recorded as an impression. If the ad has a sponsor id, the sponsor's
 * form progression is fetched and kept for the click handler. Click, timeout and close all go
 * through closeScreen, which releases the template in AdsManager before finishing the view.
 */
package com.jaldevan.balthazar.android.ui.ads.interstitial;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdLoaderCallback;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.ads.AdsUtils;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;

class InterstitialAdPresenter extends BasePresenter<InterstitialAdMvp.IView> implements InterstitialAdMvp.IPresenter {

    private final AdsManager adsManager;
    private final IAnalyticsManager analyticsManager;
    private final IContentDatasource contentDatasource;
    private final boolean isTablet;
    /**
     * Holds the ad currently shown, which onAdClicked later passes to the sponsor redirect.
     */
    private NativeCustomTemplateAd interstitialTemplateAd;
    /**
     * Stays null if the ad has no sponsor id, or until the progression fetch returns.
     */
    private SponsorFormProgression formProgression;


    InterstitialAdPresenter(AdsManager adsManager, IAnalyticsManager analyticsManager,
                            IContentDatasource contentDatasource, boolean isTablet) {
        this.adsManager = adsManager;
        this.analyticsManager = analyticsManager;
        this.contentDatasource = contentDatasource;
        this.isTablet = isTablet;
    }

    @Override
    public void loadInterstitialAd() {
        // A template already cached in AdsManager is reused without a new request.
        interstitialTemplateAd = adsManager.getInterstitialTemplateAd();
        if (interstitialTemplateAd == null) {
            // The callback holds the presenter weakly, so a pending load does not keep it
            // reachable; if the presenter is collected, the result is dropped.
            adsManager.loadInterstitialAd(isTablet, new InterstitialAdLoaderCallback(this));
        } else {
            // When cached, the ad is delivered synchronously, still inside the view's onCreate.
            this.onInterstitialAdLoaded(interstitialTemplateAd);
        }
    }

    @Override
    public void onAdClicked() {
        // formProgression may still be null here if the fetch has not completed.
        SponsorUtils.onSponsorRedirect(contentDatasource, interstitialTemplateAd, formProgression, view);
        // Track click ad event
        AnalyticsUtils.trackClickAdEvent(analyticsManager, AdsType.INTERSTITIAL.analyticsValue());
        closeScreen();
    }

    @Override
    public void onInterstitialDurationCompleted() {
        closeScreen();
    }

    @Override
    public void onAdCloseButtonClicked() {
        closeScreen();
    }

    private void onInterstitialAdLoaded(NativeCustomTemplateAd interstitialTemplateAd) {
        // With no attached view the result is ignored, and no impression or page view is recorded.
        if (this.view != null) {
            if (interstitialTemplateAd != null) {
                this.interstitialTemplateAd = interstitialTemplateAd;
                this.view.displayInterstitial(interstitialTemplateAd);
                // Track impression
                AnalyticsUtils.trackDisplayAdEvent(analyticsManager,
                        AdsType.INTERSTITIAL.analyticsValue());
                // The impression is recorded right after the display request, not after the image
                // finishes loading.
                interstitialTemplateAd.recordImpression();

                // Record page view
                CharSequence adSponsorId = AdsUtils.getSponsorId(interstitialTemplateAd);
                // Without a sponsor id, the page view and the progression fetch are both skipped.
                if (adSponsorId != null) {
                    analyticsManager.sendPage(AnalyticsPage.INTERSTITIAL, adSponsorId.toString());
                    // Retrieve sponsor form progression
                    SponsorUtils.getAdSponsorFormProgression(
                            contentDatasource,
                            view,
                            interstitialTemplateAd,
                            new ContentCallback<SponsorFormProgression>() {
                                @Override
                                public void onContentRetrieved(SponsorFormProgression content) {
                                    onGetSponsorFormProgressionCompleted(content);
                                }

                            }
                    );
                }
            } else {
                // A null ad leaves nothing to show, so the screen closes.
                this.view.finishScreen();
            }
        }
    }

    private void onGetSponsorFormProgressionCompleted(SponsorFormProgression formProgression) {
        this.formProgression = formProgression;
    }

    private void onInterstitialAdFailedToLoad() {
        // Unlike closeScreen, this does not call releaseInterstitialTemplate.
        view.finishScreen();
    }

    private void closeScreen() {
        // Each user- or timer-driven exit passes here, and the template is released before the
        // view is finished.
        adsManager.releaseInterstitialTemplate();
        this.view.finishScreen();
    }

    /**
     * The class is static, so it holds no implicit reference to the presenter, only the weak one.
     */
    private static class InterstitialAdLoaderCallback implements AdLoaderCallback {

        private final WeakReference<InterstitialAdPresenter> presenterWeak;

        private InterstitialAdLoaderCallback(InterstitialAdPresenter presenter) {
            this.presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
            InterstitialAdPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onInterstitialAdLoaded(nativeCustomTemplateAd);
            }
        }

        @Override
        public void onAdFailedToLoad() {
            InterstitialAdPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onInterstitialAdFailedToLoad();
            }
        }
    }
}
