package com.jaldevan.balthazar.android.ui.login;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/**
 * Contract of SocialLoginPresenter: the view starts the SDKs' screens and routes their activity
 * results back; the login result itself comes as a LoginCompletedEvent.
 */
public interface SocialLoginMvp {

    interface IView extends Mvp.IView {

        void launchFacebookLogin(List<String> permissions);

        /**
         * The result must come back to dispatchGoogleActivityResult under
         * SocialLoginPresenter.GOOGLE_SIGN_IN_RESULT_CODE.
         */
        void launchGoogleLogin(GoogleApiClient googleApiClient);

        void displayLoginProgressBar();

        void displayFacebookLoginError();

        void displayGoogleLoginError();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void onFacebookLoginButtonClicked();

        void onGoogleLoginButtonClicked();

        void dispatchFacebookActivityResult(int requestCode, int resultCode, Intent data);

        void dispatchGoogleActivityResult(Intent data);

        void logoutFromSocialSdks();
    }
}
