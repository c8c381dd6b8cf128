package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract of the dialog that follows a positive answer: it offers to rate the app in the store.
 */
interface PositiveFeedbackDialogMvp {

    interface IPresenter extends Mvp.IPresenter<IView> {

        void onPositiveButtonClicked();

        void onNegativeButtonClicked();

        void onDialogCancelled();
    }

    interface IView extends Mvp.IView {

        void launchApplicationStorePage();
    }
}
