/*
 * Validates the sign-in form and asks the login datasource either to log in or to send a reset
 * e-mail, then turns the datasource's completion events into view calls. attachView registers the
 * presenter with the datasource and detachView unregisters it, so events arrive only while a view
 * is attached. A progress bar is shown before each request and hidden by the matching handler.
 * Analytics receive the login page in the constructor and a success event for each successful
 * request.
 */
package com.jaldevan.balthazar.android.ui.login.signin;

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.events.LoginCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.PostForgotPasswordCompletedEvent;
import com.jaldevan.balthazar.android.core.utils.ValidatorUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Logs in with e-mail and password, or asks the server for a password reset e-mail. Results come
 * as event bus events, received while a view is attached.
 */
public class SigninPresenter extends BasePresenter<SigninMvp.IView> implements SigninMvp.IPresenter {

    private final ILoginDatasource datasource;
    private final IAnalyticsManager analyticsManager;

    SigninPresenter(ILoginDatasource datasource, IAnalyticsManager analyticsManager) {
        this.datasource = datasource;
        this.analyticsManager = analyticsManager;
        // Sent once per presenter, at construction, and not on each view attach.
        this.analyticsManager.sendPage(AnalyticsPage.LOGIN);
    }

    @Override
    public void attachView(SigninMvp.IView view) {
        super.attachView(view);
        // Registration follows super.attachView, so the subscribed handlers, which all call view,
        // can only run after a view has been attached.
        datasource.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        datasource.unregister(this);
    }

    @Override
    public void onValidateButtonClicked(String email, String password) {
        boolean isEmailFilled = ValidatorUtils.validateNotEmpty(email);
        boolean isPasswordFilled = ValidatorUtils.validateNotEmpty(password);
        // Both checks run without returning early, so the two errors can show together. ("", "")
        // marks both fields and sends nothing, while ("a@b", "") marks only the password.
        if (!isEmailFilled) {
            view.displayEmptyEmailError();
        }
        if (!isPasswordFilled) {
            view.displayEmptyPasswordError();
        }
        if (isEmailFilled && isPasswordFilled) {
            view.displayProgressBar();
            datasource.loginWithEmail(email, password);
        }
    }

    @Override
    public void onForgotPasswordButtonClicked(String email) {
        // A forgotten password needs only the e-mail, so an empty e-mail shows the same error as
        // in the login form.
        if (ValidatorUtils.validateNotEmpty(email)) {
            view.displayProgressBar();
            datasource.postForgotPassword(email);
        } else {
            view.displayEmptyEmailError();
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which the view calls need, whatever
     * thread the datasource posts from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCompleted(LoginCompletedEvent event) {
        view.hideProgressBar();
        if (event.isSuccessful()) {
            // Social logins also report through LoginCompletedEvent, so the tracked method comes
            // from the event rather than being assumed to be e-mail.
            AnalyticsUtils.trackLoginEvent(analyticsManager, event.loginMethod());
            // A user who left before finishing his profiling gets the form first.
            if (event.user().isProfilingSubmitted()) {
                view.launchMainScreen();
            } else {
                view.launchProfilingScreen();
            }
        } else {
            // On failure, the event's error is shown and the fields keep their text for another
            // try.
            view.displayError(event.error());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostForgotPasswordCompleted(PostForgotPasswordCompletedEvent event) {
        // The dialog is hidden before the success check, so either outcome closes it.
        view.hideProgressBar();
        if (event.isSuccessful()) {
            AnalyticsUtils.trackSuccessfullySubmitPasswordForgotten(analyticsManager);
            view.displayForgotPasswordSent();
        } else {
            view.displayError(event.error());
        }
    }
}
