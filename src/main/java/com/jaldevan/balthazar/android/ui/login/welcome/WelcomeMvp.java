package com.jaldevan.balthazar.android.ui.login.welcome;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between WelcomeActivity and WelcomePresenter: the tutorial pages and the two entries
 * into LoginActivity.
 */
interface WelcomeMvp {

    interface IView extends Mvp.IView {

        void launchSignupScreen();

        void launchSigninScreen();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void onSignupButtonClicked();

        void onSigninButtonClicked();

        void onPageSelected(int position);
    }
}
