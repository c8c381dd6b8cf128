/*
 * Loads the sign-up form and submits its values through ILoginDatasource, whose results arrive as
 * main-thread events handled by the @Subscribe methods. The presenter is registered with the
 * datasource only between attachView and detachView. The flow runs in order: loadData requests the
 * form, onGetSignupFormCompleted keeps the fields of its single step, and onValidateButtonClicked
 * checks the values against those fields before registering. Completion of the registration or of
 * a social login leads to the profiling screen or the main screen. If the form fails to load, a
 * content error with retry appears; if a submit fails, an error dialog appears.
 */
package com.jaldevan.balthazar.android.ui.login.signup;

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.LoginMethod;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.events.GetSignupFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.LoginCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.RegisterUserCompletedEvent;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the server's one-step sign-up form and registers the user with its values. A social login
 * started by SocialLoginPresenter on the same screen ends here too.
 */
public class SignupChoicePresenter extends BasePresenter<SignupChoiceMvp.IView> implements SignupChoiceMvp.IPresenter {

    private final ILoginDatasource datasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * Null until the form arrives, so validating before that does nothing.
     */
    private List<FormField> formFieldList;

    SignupChoicePresenter(ILoginDatasource datasource, IAnalyticsManager analyticsManager) {
        this.datasource = datasource;
        this.analyticsManager = analyticsManager;
        // Sent once per presenter, that is, once for each createPresenter call.
        this.analyticsManager.sendPage(AnalyticsPage.SIGN_UP);
    }

    @Override
    public void attachView(SignupChoiceMvp.IView view) {
        super.attachView(view);
        // Registering after the view is attached means the event handlers, which all call view,
        // only run while a view exists.
        datasource.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        datasource.unregister(this);
    }

    @Override
    public void loadData() {
        // Validate stays disabled until the form view reports that the form is valid. Hiding the
        // old error lets a retry start from a clean screen.
        view.displayContentProgressBar();
        view.hideContentError();
        view.setValidateButtonEnabled(false);
        datasource.getSignupForm();
    }

    @Override
    public void onFormValidityChanged(boolean isFormValid) {
        view.setValidateButtonEnabled(isFormValid);
    }

    @Override
    public void onValidateButtonClicked(Map<String, FormFieldValue> values) {
        // Both checks must pass. For example, a click before the form has arrived leaves
        // formFieldList null and does nothing. Valid values are converted to the web-service shape
        // using the same field list.
        if (formFieldList != null && FormUtils.validateCurrentStep(formFieldList, values)) {
            view.displaySubmitProgressBar();
            datasource.registerNewUser(FormUtils.convertFormStepValuesForWs(formFieldList, values));
        }
    }

    @Override
    public void onContentErrorRetryButtonClicked() {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSignupFormCompleted(GetSignupFormCompletedEvent event) {
        // The spinner is hidden on success and on failure alike.
        view.hideContentProgressBar();
        if (event.isSuccessful()) {
            // The datasource wraps the server's field list into a single step.
            formFieldList = event.form().stepList().get(0).fieldList();
            view.displayForm(formFieldList);
        } else {
            view.displayContentError(event.error());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterUserCompleted(RegisterUserCompletedEvent event) {
        // The dialog is dismissed before either outcome is shown.
        view.hideSubmitProgressBar();
        if (event.isSuccessful()) {
            // A form sign-up is recorded as the EMAIL method.
            AnalyticsUtils.trackSignupEvent(analyticsManager, LoginMethod.EMAIL);
            view.launchProfilingScreen();
        } else {
            view.displaySubmitError(event.error());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCompleted(LoginCompletedEvent event) {
        view.hideSubmitProgressBar();
        if (event.isSuccessful()) {
            // A social sign-up is recorded with the method carried by the event.
            AnalyticsUtils.trackSignupEvent(analyticsManager, event.loginMethod());
            // An existing social account that already answered the profiling goes straight in.
            if (event.user().isProfilingSubmitted()) {
                view.launchMainScreen();
            } else {
                view.launchProfilingScreen();
            }
        } else {
            view.displaySubmitError(event.error());
        }
    }
}
