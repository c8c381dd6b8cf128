/*
 * Collects an e-mail and a password, passes them to SigninPresenter and shows what the presenter
 * reports: field errors, a progress dialog, error dialogs or the next screen. The host activity
 * must implement LoginFragmentActivityInterface. It is cast in onAttach, used to set the shared
 * chrome in onActivityCreated and to swap in the profiling screen, and released in onDetach. The
 * edit text fields are set only between onCreateView and onDestroyView, where ButterKnife binds
 * and unbinds them.
 */
package com.jaldevan.balthazar.android.ui.login.signin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.ui.core.dialogs.ProgressDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.login.LoginFragment;
import com.jaldevan.balthazar.android.ui.login.LoginFragmentActivityInterface;
import com.jaldevan.balthazar.android.ui.login.profiling.ProfilingFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.utils.ErrorUtils;

/**
 * E-mail and password form of LoginActivity; the activity's validate button logs in.
 */
public class SigninFragment extends MvpFragment<SigninMvp.IPresenter> implements SigninMvp.IView, LoginFragment {

    /**
     * displayProgressBar and hideProgressBar share one tag, so the hide can find the dialog the
     * display showed.
     */
    private static final String PROGRESS_DIALOG_TAG = "ProgressDialogFragment";

    @BindView(R.id.signin_email_edittext)
    EditText emailEditText;
    @BindView(R.id.signin_password_edittext)
    EditText passwordEditText;

    private LoginFragmentActivityInterface activityInterface;
    private Unbinder unbinder;

    public static SigninFragment newInstance() {
        return new SigninFragment();
    }

    @Override
    protected SigninMvp.IPresenter createPresenter() {
        Context context = getContext();
        // The presenter gets the login datasource and the analytics manager from the factory, and
        // its constructor sends the login page view at this point.
        return new SigninPresenter(DatasourceFactory.loginDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement LoginFragmentActivityInterface.
        activityInterface = (LoginFragmentActivityInterface) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signin, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityInterface.setActivityTitle(getString(R.string.signinScreen_title));
        // Sets every piece of the shared chrome, because the activity hosts other login fragments
        // that may have left a title, the profiling progress bar or a disabled validate button.
        activityInterface.setAppBarTitle(null);
        activityInterface.setAppBarBackground(R.drawable.img_background_woman);
        activityInterface.hideProfilingProgressBar();
        activityInterface.displayValidateButton();
        activityInterface.setValidateButtonEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields and the click listener, and nulling unbinder matches
        // the unbinder's one-use rule.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the detached fragment no longer holds the activity.
        activityInterface = null;
    }

    @OnClick(R.id.signin_forgot_password_button)
    public void onForgotPasswordButtonClicked() {
        // Passes the current e-mail text even when it is empty; the presenter decides whether to
        // show the error.
        presenter.onForgotPasswordButtonClicked(emailEditText.getText().toString());
    }

    /* LoginFragment */

    @Override
    public void onValidateButtonClicked() {
        presenter.onValidateButtonClicked(emailEditText.getText().toString(), passwordEditText.getText().toString());
    }

    @Override
    public boolean handleBackEvent() {
        // Never consumes the back event, so the activity always handles it.
        return false;
    }

    /* SigninMvp.IView */

    @Override
    public void displayEmptyEmailError() {
        emailEditText.setError(getString(R.string.signinScreen_emptyEmail_error_text));
    }

    @Override
    public void displayEmptyPasswordError() {
        passwordEditText.setError(getString(R.string.signinScreen_emptyPassword_error_text));
    }

    @Override
    public void displayProgressBar() {
        // Checks the tag first so that a repeated request while the dialog is up does not add a
        // second one.
        if (getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG) == null) {
            ProgressDialogFragment.newInstance(getString(R.string.common_loading_text)).show(getFragmentManager(), PROGRESS_DIALOG_TAG);
        }
    }

    @Override
    public void hideProgressBar() {
        Fragment progressFragment = getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG);
        // The instanceof check also covers null, which is the case when no dialog is showing.
        if (progressFragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) progressFragment).dismiss();
        }
    }

    @Override
    public void displayError(Error error) {
        SimpleDialogFragment.newInstance(ErrorUtils.getErrorMessage(getContext(), error))
                .show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayForgotPasswordSent() {
        SimpleDialogFragment.newInstance(getString(R.string.signinScreen_forgotPasswordSent_title),
                getString(R.string.signinScreen_forgotPasswordSent_message))
                .show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void launchProfilingScreen() {
        // Swaps this fragment for the profiling form inside the same activity, whereas
        // launchMainScreen starts another activity.
        activityInterface.replaceContainerFragment(ProfilingFragment.newInstance(), false, true);
    }

    @Override
    public void launchMainScreen() {
        startActivity(MainActivity.getHomeStartingIntentAsNewNavigation(getContext()));
    }
}
