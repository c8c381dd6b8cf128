/*
 * Drives the sign-up screen with two presenters: the MVP presenter loads and submits the server's
 * sign-up form, and a separate SocialLoginPresenter runs Facebook and Google login from the same
 * screen. The steps must run in lifecycle order. onAttach takes the host as
 * LoginFragmentActivityInterface, and onCreate builds the social presenter. onViewCreated then
 * attaches the social presenter, wires the form's validity callbacks and starts loading the form.
 * Results from the external login screens come back through onActivityResult, which routes them to
 * the social presenter by request code. Both presenters report through this fragment and share one
 * tagged progress dialog and one error-dialog helper.
 */
package com.jaldevan.balthazar.android.ui.login.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.dialogs.ProgressDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.login.LoginFragment;
import com.jaldevan.balthazar.android.ui.login.LoginFragmentActivityInterface;
import com.jaldevan.balthazar.android.ui.login.SocialLoginMvp;
import com.jaldevan.balthazar.android.ui.login.SocialLoginPresenter;
import com.jaldevan.balthazar.android.ui.login.profiling.ProfilingFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.utils.ErrorUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Sign-up screen of LoginActivity: Facebook and Google buttons, and the server's sign-up form sent
 * with the activity's validate button.
 */
public class SignupChoiceFragment extends MvpFragment<SignupChoiceMvp.IPresenter> implements SignupChoiceMvp.IView,
        SocialLoginMvp.IView, LoginFragment, ErrorView.ErrorButtonListener {

    /**
     * Tag of the submit progress dialog in the fragment manager. Showing and hiding both look the
     * dialog up by this tag, so a second show while one is up adds nothing.
     */
    private static final String PROGRESS_DIALOG_TAG = "ProgressDialogFragment";

    /**
     * These views are bound in onCreateView and released by the unbinder in onDestroyView, so they
     * can only be used while the view exists.
     */
    @BindView(R.id.signup_formview)
    BalthazarFormView formView;
    @BindView(R.id.signup_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.signup_errorview)
    ErrorView errorView;

    /**
     * Kept apart from the MVP presenter. It is created once in onCreate, attached to this view in
     * each onViewCreated and detached in each onDestroyView.
     */
    private SocialLoginMvp.IPresenter socialLoginPresenter;
    /**
     * Host activity, set in onAttach and cleared in onDetach. The view callbacks that use it, such
     * as setValidateButtonEnabled and launchProfilingScreen, therefore need the fragment attached.
     */
    private LoginFragmentActivityInterface activityInterface;
    /**
     * Handle returned by ButterKnife.bind. It is released and set to null in onDestroyView.
     */
    private Unbinder unbinder;

    public static SignupChoiceFragment newInstance() {
        return new SignupChoiceFragment();
    }

    @Override
    protected SignupChoiceMvp.IPresenter createPresenter() {
        Context context = getContext();
        // Constructing SignupChoicePresenter sends the SIGN_UP page to analytics, so each
        // presenter this method creates records one page view.
        return new SignupChoicePresenter(DatasourceFactory.loginDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // LoginFragmentActivityInterface.
        activityInterface = (LoginFragmentActivityInterface) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than with the view, so the same instance is reattached each
        // time the view is recreated.
        socialLoginPresenter = new SocialLoginPresenter(getActivity(), DatasourceFactory.loginDatasource(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signup_choice, container, false);
        // Must bind before onViewCreated, which uses formView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The social presenter is attached before loading starts, so its callbacks can reach this
        // view from the first moment.
        socialLoginPresenter.attachView(this);
        // The listener keeps only a weak reference to the presenter.
        formView.setBalthazarFormListener(new SignupFormListener(presenter));
        // Shows the content spinner, hides any old error, disables validate and requests the form.
        presenter.loadData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets up the activity's chrome each time this fragment is shown. Validate is made visible
        // here, but whether it is enabled is left to the presenter.
        activityInterface.setActivityTitle(getString(R.string.signupScreen_title));
        activityInterface.setAppBarTitle(null);
        activityInterface.setAppBarBackground(R.drawable.img_background_woman);
        activityInterface.hideProfilingProgressBar();
        activityInterface.displayValidateButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // launchGoogleLogin starts Google sign-in with this request code, so that code selects the
        // Google path. Every other result, with its request and result codes, goes to the Facebook
        // path.
        if (requestCode == SocialLoginPresenter.GOOGLE_SIGN_IN_RESULT_CODE) {
            socialLoginPresenter.dispatchGoogleActivityResult(data);
        } else {
            socialLoginPresenter.dispatchFacebookActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The social presenter is detached before the views are unbound, so it stops reaching
        // views that are about to be cleared.
        socialLoginPresenter.detachView();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the activity after detaching.
        activityInterface = null;
    }

    @OnClick(R.id.signup_facebook_button)
    public void onFacebookButtonClicked() {
        socialLoginPresenter.onFacebookLoginButtonClicked();
    }

    @OnClick(R.id.signup_google_button)
    public void onGoogleButtonClicked() {
        socialLoginPresenter.onGoogleLoginButtonClicked();
    }

    /* LoginFragment */

    @Override
    public void onValidateButtonClicked() {
        // The form view supplies the entered values. The presenter checks them against the field
        // list it loaded and submits only if they are valid.
        presenter.onValidateButtonClicked(formView.getValues());
    }

    @Override
    public boolean handleBackEvent() {
        // Returns false: this screen has no back action of its own.
        return false;
    }

    @Override
    public void onErrorButtonClicked() {
        // Retry simply reloads the form.
        presenter.onContentErrorRetryButtonClicked();
    }

    /* SignupChoiceMvp.IView */

    @Override
    public void displayForm(List<FormField> formFieldList) {
        formView.setFormFieldList(formFieldList, null);
    }

    @Override
    public void setValidateButtonEnabled(boolean enabled) {
        // The validate button belongs to the activity, not to this layout.
        activityInterface.setValidateButtonEnabled(enabled);
    }

    @Override
    public void displayContentProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContentProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void displayContentError(Error error) {
        // The error view gets its retry listener only while it is shown; hideContentError removes
        // the listener again.
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorText(ErrorUtils.getErrorMessage(getContext(), error));
        errorView.setErrorButtonListener(this);
    }

    @Override
    public void hideContentError() {
        errorView.setVisibility(View.GONE);
        errorView.setErrorButtonListener(null);
    }

    @Override
    public void displaySubmitProgressBar() {
        // This check keeps a second dialog off the screen when a form submit and a social login
        // both ask for progress.
        if (getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG) == null) {
            ProgressDialogFragment.newInstance(getString(R.string.common_loading_text)).show(getFragmentManager(), PROGRESS_DIALOG_TAG);
        }
    }

    @Override
    public void hideSubmitProgressBar() {
        Fragment progressFragment = getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG);
        // instanceof is false for null, so hiding when no dialog is shown does nothing.
        if (progressFragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) progressFragment).dismiss();
        }
    }

    @Override
    public void displaySubmitError(Error error) {
        displayErrorDialog(ErrorUtils.getErrorMessage(getContext(), error));
    }

    @Override
    public void launchProfilingScreen() {
        // The profiling screen replaces this fragment in the activity's container.
        activityInterface.replaceContainerFragment(ProfilingFragment.newInstance(), false, true);
    }

    @Override
    public void launchMainScreen() {
        startActivity(MainActivity.getHomeStartingIntentAsNewNavigation(getContext()));
    }

    /* SocialLoginMvp.IView */

    @Override
    public void launchFacebookLogin(List<String> permissions) {
        // Starting the Facebook login with this fragment makes its result come back to this
        // fragment's onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, permissions);
    }

    @Override
    public void launchGoogleLogin(GoogleApiClient googleApiClient) {
        // The result returns with GOOGLE_SIGN_IN_RESULT_CODE, which onActivityResult checks for.
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), SocialLoginPresenter.GOOGLE_SIGN_IN_RESULT_CODE);
    }

    @Override
    public void displayLoginProgressBar() {
        // Reuses the tagged submit dialog, so the hideSubmitProgressBar that SignupChoicePresenter
        // calls on LoginCompletedEvent also closes a dialog opened by the social login.
        displaySubmitProgressBar();
    }

    @Override
    public void displayFacebookLoginError() {
        displayErrorDialog(getString(R.string.signupScreen_facebookError_text));
    }

    @Override
    public void displayGoogleLoginError() {
        displayErrorDialog(getString(R.string.signupScreen_googleError_text));
    }

    private void displayErrorDialog(String message) {
        SimpleDialogFragment.newInstance(message).show(getFragmentManager(), "SimpleDialogFragment");
    }

    /**
     * Static, and holds the presenter only weakly, so the form view keeps no strong link to the
     * presenter or to this fragment.
     */
    private static class SignupFormListener implements BalthazarFormView.BalthazarFormListener {

        private final WeakReference<SignupChoiceMvp.IPresenter> presenterWeak;

        private SignupFormListener(SignupChoiceMvp.IPresenter presenter) {
            this.presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onFormValidityChanged(boolean isFormValid) {
            // Null once the presenter has been collected; the validity change is then dropped.
            SignupChoiceMvp.IPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onFormValidityChanged(isFormValid);
            }
        }

        /**
         * The sign-up form is a single step sent with the validate button, so a choice does not
         * move on.
         */
        @Override
        public void onSingleChoiceSelectClicked(FormField formField, FormFieldValue value) {
        }
    }
}
