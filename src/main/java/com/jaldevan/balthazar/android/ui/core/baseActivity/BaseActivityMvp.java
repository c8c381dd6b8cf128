/*
 * Contract between the base activity and its own presenter. The presenter receives the outcome of
 * each dialog button and calls back into the view to show level-up or token-expired dialogs, or to
 * navigate to the main, profile or welcome screen.
 */
package com.jaldevan.balthazar.android.ui.core.baseActivity;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface BaseActivityMvp {

    interface IPresenter extends Mvp.IPresenter<IView> {

        void onLevelUpDialogWithSyncContentConfirmed();

        void onLevelUpDialogWithoutSyncContentConfirmed();

        void onTokenExpiredDialogConfirmed();

        void onLockedContentDialogPositiveButtonClicked();

        void onLockedContentDialogNegativeButtonClicked();
    }

    interface IView extends Mvp.IView {

        void displayLevelUpDialogWithContentSync(String newUserLevelTitle);

        void displayLevelUpDialogWithoutContentSync(String newUserLevelTitle);

        void displayTokenExpiredDialog();

        void launchMainScreenAsNewNavigation();

        void launchProfileUserLevelScreen();

        void redirectToWelcomeScreen();

    }

}
