/*
 * Presenter for the positive-feedback dialog. It logs the button pressed, or the cancellation, as
 * a positive-feedback answer. On the positive button it also opens the app's store page through
 * the view and records a rate-application goal progression in the content datasource.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgressionType;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogAnswer;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

class PositiveFeedbackDialogPresenter extends BasePresenter<PositiveFeedbackDialogMvp.IView>
        implements PositiveFeedbackDialogMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;

    PositiveFeedbackDialogPresenter(IContentDatasource contentDatasource,
                                    IAnalyticsManager analyticsManager) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void onPositiveButtonClicked() {
        //Send analytics
        AnalyticsUtils.trackRatingDialogPositiveFeedbackAnswered(
                analyticsManager,
                RatingDialogAnswer.POSITIVE.analyticsValue()
        );

        // The goal is recorded as soon as the store page is requested, not when a rating is
        // actually submitted. Because it comes after the view call, it depends on
        // launchApplicationStorePage returning normally.
        view.launchApplicationStorePage();
        contentDatasource.setNewGoalProgression(GoalProgressionType.RATE_APPLICATION);
    }

    @Override
    public void onNegativeButtonClicked() {
        //Send analytics
        AnalyticsUtils.trackRatingDialogPositiveFeedbackAnswered(
                analyticsManager,
                RatingDialogAnswer.NEGATIVE.analyticsValue()
        );
    }

    @Override
    public void onDialogCancelled() {
        //Send analytics
        AnalyticsUtils.trackRatingDialogPositiveFeedbackAnswered(
                analyticsManager,
                RatingDialogAnswer.CANCEL.analyticsValue()
        );
    }

}
