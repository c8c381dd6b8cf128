/*
 * Presenter for the negative-feedback dialog. Each of the three outcomes (positive, negative and
 * cancel) is logged as a negative-feedback answer. Only the positive button also asks the view to
 * compose an email to the support address held in the constant.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogAnswer;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

class NegativeFeedbackDialogPresenter extends BasePresenter<NegativeFeedbackDialogMvp.IView>
        implements NegativeFeedbackDialogMvp.IPresenter {

    private static final String NOMAD_SUPPORT_EMAIL_ADDRESS = "support@learning-app.example";

    private final IAnalyticsManager analyticsManager;

    NegativeFeedbackDialogPresenter(IAnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void onPositiveButtonClicked() {
        //Send analytics
        AnalyticsUtils.trackRatingDialogNegativeFeedbackAnswered(
                analyticsManager,
                RatingDialogAnswer.POSITIVE.analyticsValue()
        );

        // Analytics is sent before the email screen is requested, so the answer is recorded even
        // if launching the composer fails.
        view.launchWriteEmailScreen(NOMAD_SUPPORT_EMAIL_ADDRESS);
    }

    @Override
    public void onNegativeButtonClicked() {
        //Send analytics
        AnalyticsUtils.trackRatingDialogNegativeFeedbackAnswered(
                analyticsManager,
                RatingDialogAnswer.NEGATIVE.analyticsValue()
        );
    }

    @Override
    public void onDialogCancelled() {
        //Send analytics
        AnalyticsUtils.trackRatingDialogNegativeFeedbackAnswered(
                analyticsManager,
                RatingDialogAnswer.CANCEL.analyticsValue()
        );
    }

}
