package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract of the first rating dialog: "do you like the app?".
 */
interface RatingDialogMvp {

    interface IPresenter extends Mvp.IPresenter<IView> {

        void onPositiveButtonClicked();

        void onNegativeButtonClicked();

        void onDialogCancelled();
    }

    interface IView extends Mvp.IView {

        void displayPositiveFeedbackDialog();

        void displayNegativeFeedbackDialog();
    }
}
