package com.jaldevan.balthazar.android.ui.login.signin;

import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between SigninFragment and SigninPresenter: e-mail login and forgotten password.
 */
interface SigninMvp {

    interface IView extends Mvp.IView {

        void displayEmptyEmailError();

        void displayEmptyPasswordError();

        void displayProgressBar();

        void hideProgressBar();

        /**
         * Shows the server's message, or the generic one when it sent none.
         */
        void displayError(Error error);

        void displayForgotPasswordSent();

        void launchProfilingScreen();

        void launchMainScreen();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        /**
         * An empty e-mail or password is refused before anything is sent.
         */
        void onValidateButtonClicked(String email, String password);

        void onForgotPasswordButtonClicked(String email);
    }
}
