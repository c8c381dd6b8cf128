/*
 * Runs Facebook and Google sign-in for a social-login view and passes the resulting token to the
 * login datasource. The constructor registers a Facebook callback with its own CallbackManager and
 * builds a GoogleApiClient auto-managed by the given activity. Each login button first signs out
 * of that provider and then asks the view to launch the provider's login UI. The host must forward
 * activity results to dispatchFacebookActivityResult or dispatchGoogleActivityResult. These lead
 * to a success path, which shows the progress bar and calls the datasource, or to a
 * provider-specific error on the view.
 */
package com.jaldevan.balthazar.android.ui.login;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import timber.log.Timber;

public class SocialLoginPresenter extends BasePresenter<SocialLoginMvp.IView> implements SocialLoginMvp.IPresenter{
    private final ILoginDatasource datasource;

    private final CallbackManager fbCallbackManager;
    private GoogleApiClient googleApiClient;
    /**
     * Public so the host can recognise the Google sign-in result in its activity-result handling
     * before calling dispatchGoogleActivityResult.
     */
    public final static int GOOGLE_SIGN_IN_RESULT_CODE = 501;

    public SocialLoginPresenter(FragmentActivity activity, ILoginDatasource datasource){
        this.datasource = datasource;
        // Must exist before initFacebook, which registers the callback on this manager.
        this.fbCallbackManager = CallbackManager.Factory.create();
        initFacebook();
        initGoogle(activity);
    }

    @Override
    public void onFacebookLoginButtonClicked() {
        // Clears any previous Facebook session before a new login starts, then asks for the
        // profile and email permissions.
        logoutFromFacebook();
        view.launchFacebookLogin(Arrays.asList("public_profile", "email"));
    }

    @Override
    public void onGoogleLoginButtonClicked() {
        logoutFromGoogle();
        view.launchGoogleLogin(googleApiClient);
    }

    @Override
    public void dispatchFacebookActivityResult(int requestCode, int resultCode, Intent data) {
        // The CallbackManager passes a matching result on to the registered
        // BalthazarFacebookCallback, which calls the success or error handler below.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void dispatchGoogleActivityResult(Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        handleGoogleSignInResult(result);
    }

    @Override
    public void logoutFromSocialSdks() {
        logoutFromGoogle();
        logoutFromFacebook();
    }

//########## private methods ############

    /**Facebook**/

    private void initFacebook(){
        // The callback reaches the presenter only through a WeakReference, so it does nothing once
        // the presenter has been collected.
        FacebookCallback<LoginResult> facebookCallback = new BalthazarFacebookCallback(this);
        LoginManager.getInstance().registerCallback(fbCallbackManager, facebookCallback);
    }

    private void onFacebookLoginSuccess(LoginResult loginResult){
        Timber.d("onFacebookLoginSuccess() called with: loginResult = [" + loginResult + "]");
        view.displayLoginProgressBar();

        AccessToken accessToken = loginResult.getAccessToken();
        // The datasource receives both the application id and the token string from the Facebook
        // access token.
        datasource.loginWithFacebook(accessToken.getApplicationId(), accessToken.getToken());
    }

    private void onFacebookLoginError(FacebookException error){
        Timber.d("onFacebookLoginError() called with: error = [" + error + "]");
        view.displayFacebookLoginError();
    }

    /**Google**/

    private void initGoogle(FragmentActivity activity){
        // Configure sign-in to request the user's ID token and email address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // enableAutoManage ties connecting and disconnecting to the activity's lifecycle.
        // Connection failures go to a listener whose method is empty.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, new BalthazarGoogleConnectionFailedListener())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void handleGoogleSignInResult(GoogleSignInResult result) {
        // On success the ID token requested in initGoogle is read from the account and sent to the
        // datasource. On failure only the view's error is shown.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // Login with Google ID Token
            String idToken = acct.getIdToken();
            Timber.d("handleGoogleSignInResult: SUCCESS");
            view.displayLoginProgressBar();
            datasource.loginWithGoogle(idToken);
        } else {
            // Sign-in failed, show an error.
            Timber.d("handleGoogleSignInResult: FAILURE - %s", result.getStatus());
            view.displayGoogleLoginError();
        }
    }

    /**Logout**/

    private void logoutFromFacebook(){
        LoginManager.getInstance().logOut();
    }

    private void logoutFromGoogle(){
        // Sign-out is skipped when the client is not yet connected, so the call does nothing in
        // that case.
        if (googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient);
        }
    }


//########## Callbacks classes ############

    /**Google Callback**/

    private static class BalthazarGoogleConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener{
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        }
    }

    /**Facebook Callback**/

    private class BalthazarFacebookCallback implements FacebookCallback<LoginResult>{
        /**
         * Read again on every callback, because the presenter may already be gone when the login
         * result arrives.
         */
        private final WeakReference<SocialLoginPresenter> presenterWeak;

        private BalthazarFacebookCallback(SocialLoginPresenter presenter){
            this.presenterWeak = new WeakReference<SocialLoginPresenter>(presenter);
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            SocialLoginPresenter presenter = presenterWeak.get();
            if (presenter != null){
                presenter.onFacebookLoginSuccess(loginResult);
            }
        }

        /**
         * A cancelled Facebook login is ignored: no error is shown and the progress bar is not
         * displayed.
         */
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {
            SocialLoginPresenter presenter = presenterWeak.get();
            if (presenter != null){
                presenter.onFacebookLoginError(error);
            }
        }
    }
}
