/*
 * Presenter for the main rating prompt. It logs why the prompt was shown as soon as it is
 * constructed. It then logs the user's answer and routes a positive answer to the
 * positive-feedback dialog and a negative one to the negative-feedback dialog; cancelling only
 * logs.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogAnswer;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogDisplayReason;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

class RatingDialogPresenter extends BasePresenter<RatingDialogMvp.IView>
        implements RatingDialogMvp.IPresenter {

    private final IAnalyticsManager analyticsManager;

    /**
     * The manager is used only here and is not kept, so the display reason is read once per
     * presenter. A null reason skips the display event, but the presenter still works.
     */
    RatingDialogPresenter(RatingDialogManager ratingDialogManager,
                          IAnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;

        //Send display reason in analytics
        RatingDialogDisplayReason reason = ratingDialogManager.getDisplayDialogReason();
        if (reason != null) {
            AnalyticsUtils.trackRatingDialogDisplayed(
                    this.analyticsManager,
                    reason.analyticsValue()
            );
        }
    }

    @Override
    public void onPositiveButtonClicked() {
        //Send analytics
        AnalyticsUtils.trackRatingDialogAnswered(
                analyticsManager,
                RatingDialogAnswer.POSITIVE.analyticsValue()
        );

        view.displayPositiveFeedbackDialog();
    }

    @Override
    public void onNegativeButtonClicked() {
        //Send analytics
        AnalyticsUtils.trackRatingDialogAnswered(
                analyticsManager,
                RatingDialogAnswer.NEGATIVE.analyticsValue()
        );

        view.displayNegativeFeedbackDialog();
    }

    @Override
    public void onDialogCancelled() {
        //Send analytics
        AnalyticsUtils.trackRatingDialogAnswered(
            analyticsManager,
            RatingDialogAnswer.CANCEL.analyticsValue()
        );
    }
    
}
