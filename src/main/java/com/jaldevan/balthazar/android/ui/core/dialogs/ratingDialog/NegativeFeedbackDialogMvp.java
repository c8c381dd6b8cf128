package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract of the dialog that follows a negative answer: it offers to write to support.
 */
interface NegativeFeedbackDialogMvp {

    interface IPresenter extends Mvp.IPresenter<IView> {

        void onPositiveButtonClicked();

        void onNegativeButtonClicked();

        void onDialogCancelled();
    }

    interface IView extends Mvp.IView {

        void launchWriteEmailScreen(String emailRecipient);
    }
}
