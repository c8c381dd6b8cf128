/*
 * Fetches the quiz ad for an index from the ads manager and passes it to the view. getQuizAd
 * either returns the ad at once or returns null and later reports through the loader callback. A
 * null ad shows the progress bar, and a loaded ad goes through refreshAd to displayAd. Clicks and
 * displays are tracked in analytics, and the ad's impression is recorded once its image has
 * loaded.
 */
package com.jaldevan.balthazar.android.ui.ads.adsQuiz;

import android.support.annotation.NonNull;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdLoaderCallback;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;

class AdsQuizPresenter
        extends BasePresenter<AdsQuizMvp.IView>
        implements AdsQuizMvp.IPresenter {

    @NonNull
    private final AdsManager adsManager;
    @NonNull
    private final IAnalyticsManager analyticsManager;
    @NonNull
    private final IContentDatasource contentDatasource;

    //region Attributes

    private NativeCustomTemplateAd templateAd;

    //endregion

    //region Constructor

    AdsQuizPresenter(@NonNull AdsManager adsManager,
                            @NonNull IAnalyticsManager analyticsManager,
                            @NonNull IContentDatasource contentDatasource) {
        this.adsManager = adsManager;
        this.analyticsManager = analyticsManager;
        this.contentDatasource = contentDatasource;
    }

    //endregion

    @Override
    public void loadAd(int indexAd) {
        // The returned ad may be null; the same callback delivers it later, or reports a failure.
        templateAd = adsManager.getQuizAd(indexAd, new QuizAdLoaderCallback(this));
        refreshAd(templateAd);
    }

    @Override
    public void onAdClicked() {
        // The view is passed here as an ISponsorFormRedirectView, together with the current ad.
        SponsorUtils.getAdSponsorFormProgression(contentDatasource, view, templateAd);
        AnalyticsUtils.trackClickAdEvent(analyticsManager, AdsType.QUIZ.analyticsValue());
    }

    @Override
    public void refreshBottomButton() {
        if (view != null) {
            view.displayAdsNextButton();
        }
    }

    @Override
    public void onValidateButtonClicked() {
        view.onAdsNextButtonClicked();
    }

    @Override
    public void onAdImageLoaded() {
        AnalyticsUtils.trackDisplayAdEvent(analyticsManager, AdsType.QUIZ.analyticsValue());
        // This is only reached after displayAd received a non-null ad, so templateAd is set.
        templateAd.recordImpression();
    }

    //region Private method

    private void refreshAd(NativeCustomTemplateAd templateAd) {
        // The latest ad is kept so that later click and impression calls use it.
        this.templateAd = templateAd;
        if (view != null) {
            // Null means the ad is still loading, so only the spinner is shown.
            if (this.templateAd == null) {
                view.displayProgressBar();
            } else {
                view.displayAd(this.templateAd);
            }
        }
    }

    private void onAdFailedToLoad() {
        if (view != null) {
            view.onAdFailedToLoad();
        }
    }

    //endregion

    //region QuizAdLoaderCallback

    private static class QuizAdLoaderCallback implements AdLoaderCallback {

        /**
         * Held weakly so the ads manager, which keeps the callback, does not keep the presenter
         * alive. Results arriving after the presenter is collected are ignored.
         */
        private final WeakReference<AdsQuizPresenter> presenterWeak;

        //region Constructor

        private QuizAdLoaderCallback(AdsQuizPresenter presenter) {
            this.presenterWeak = new WeakReference<>(presenter);
        }

        //endregion

        @Override
        public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
            AdsQuizPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.refreshAd(nativeCustomTemplateAd);
            }
        }

        @Override
        public void onAdFailedToLoad() {
            AdsQuizPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onAdFailedToLoad();
            }
        }
    }

    //endregion

}
