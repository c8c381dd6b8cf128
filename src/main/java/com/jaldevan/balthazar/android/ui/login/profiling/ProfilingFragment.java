/*
 * Shows the profiling form inside a login activity, passing screen events to a ProfilingPresenter
 * and step-by-step navigation to a FormStepPresenter that exists only once a form has loaded. The
 * presenter loads the form and calls initializeForm, which creates the step presenter, attaches
 * this fragment and rewires the form view listener; the step presenter then drives displayFormStep
 * and notifyCurrentStep and finally calls submitEntireForm, which goes back to the main presenter.
 * The host activity must implement LoginFragmentActivityInterface, because the app bar, the step
 * progress and the validate button live there. After recreation the step presenter is restored
 * from saved state when it is Parcelable, and loading starts only when the view is created fresh.
 */
package com.jaldevan.balthazar.android.ui.login.profiling;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.dialogs.ProgressDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.FormStepMvp;
import com.jaldevan.balthazar.android.ui.core.forms.FormStepPresenter;
import com.jaldevan.balthazar.android.ui.core.forms.FormStepValues;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.login.LoginFragment;
import com.jaldevan.balthazar.android.ui.login.LoginFragmentActivityInterface;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeActivity;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.utils.ErrorUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class ProfilingFragment extends MvpFragment<ProfilingMvp.IPresenter> implements ProfilingMvp.IView,
        FormStepMvp.IFormStepView, LoginFragment, ErrorView.ErrorButtonListener {

    private static final String FORM_STEP_PRESENTER_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.login.profiling.ProfilingFragment.formStepPresenter";
    private static final String IS_IN_EDIT_MODE_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.login.profiling.ProfilingFragment.isInEditMode";

    /**
     * Set in onAttach and cleared in onDetach; every view callback that touches the app bar or
     * validate button relies on it being set in between.
     */
    private LoginFragmentActivityInterface activityInterface;

    /**
     * These three fields are assigned by ButterKnife.bind in onCreateView and nulled by the
     * unbinder in onDestroyView, so they are valid only while the view exists.
     */
    @BindView(R.id.profiling_formview)
    BalthazarFormView formView;
    @BindView(R.id.profiling_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.profiling_errorview)
    ErrorView errorView;

    /**
     * Null until initializeForm runs or a saved instance is restored; each use checks for null, so
     * validate and single-choice events before the form loads are ignored.
     */
    @Nullable
    private FormStepMvp.IFormStepPresenter formStepPresenter;
    /**
     * Read from the fragment arguments in onCreate and handed to the presenter only on a fresh
     * view.
     */
    private boolean isInEditMode = false;

    private Unbinder unbinder;

    /**
     * Defaults to the normal flow, where edit mode is off.
     */
    public static ProfilingFragment newInstance() {
        return ProfilingFragment.newInstance(false);
    }

    /**
     * Edit mode travels in the arguments Bundle so it is still available when the system recreates
     * the fragment.
     */
    public static ProfilingFragment newInstance(boolean isInEditMode) {
        Bundle args = new Bundle();
        args.putBoolean(IS_IN_EDIT_MODE_BUNDLE_KEY, isInEditMode);

        ProfilingFragment fragment = new ProfilingFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /* MvpFragment methods */

    @Override
    protected ProfilingMvp.IPresenter createPresenter() {
        // Builds the presenter with a login datasource, an analytics manager and a notification
        // service, all taken from the current context.
        Context context = getContext();
        ILoginDatasource loginDatasource = DatasourceFactory.loginDatasource(context);
        IAnalyticsManager analyticsManager = DatasourceFactory.analyticsManager(context);
        LocalNotificationsService localNotificationsService = new LocalNotificationsService(context);

        return new ProfilingPresenter(loginDatasource, analyticsManager, localNotificationsService);
    }

    /* Fragment methods */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than later, since many callbacks delegate straight to
        // activityInterface.
        if (!(context instanceof LoginFragmentActivityInterface)) {
            throw new ClassCastException(context.toString()
                    + " must implement LoginFragmentActivityInterface");
        }
        activityInterface = (LoginFragmentActivityInterface) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key is only present when onSaveInstanceState stored a Parcelable step presenter, so
        // otherwise the field stays null.
        if (savedInstanceState != null && savedInstanceState.containsKey(FORM_STEP_PRESENTER_BUNDLE_KEY)) {
            formStepPresenter = savedInstanceState.getParcelable(FORM_STEP_PRESENTER_BUNDLE_KEY);
        }

        Bundle args = getArguments();
        if (args != null) {
            isInEditMode = args.getBoolean(IS_IN_EDIT_MODE_BUNDLE_KEY, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profiling, container, false);
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On recreation loadData is skipped; edit mode is set first because loadData reads it to
        // decide whether to schedule the reminder notification.
        if (savedInstanceState == null) {
            presenter.setIsInEditMode(isInEditMode);
            presenter.loadData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Resets the host's app bar for this screen; the step label later replaces the empty title
        // in displayFormStep.
        activityInterface.setActivityTitle(null);
        activityInterface.setAppBarBackground(R.drawable.img_background_woman);
        activityInterface.setAppBarTitle("");
        activityInterface.displayProfilingProgressBar();

        // A restored step presenter has no view yet and must be reattached before it can drive
        // this fragment.
        if (formStepPresenter != null) {
            formStepPresenter.attachView(this);
        }

        // The listener captures the step presenter as it is now; if it is still null,
        // single-choice clicks are ignored until initializeForm installs a new listener.
        formView.setBalthazarFormListener(new ProfilingBalthazarFormListener(presenter, formStepPresenter));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a Parcelable step presenter is saved, so the user's position in the form survives
        // recreation only in that case.
        if (formStepPresenter != null && formStepPresenter instanceof Parcelable) {
            outState.putParcelable(FORM_STEP_PRESENTER_BUNDLE_KEY, (Parcelable) formStepPresenter);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityInterface = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound view fields; the step presenter is detached afterwards so it stops
        // calling into this view.
        unbinder.unbind();
        unbinder = null;

        if (formStepPresenter != null) {
            formStepPresenter.detachView();
        }
    }

    /* ProfilingMvp.IView methods */

    @Override
    public void initializeForm(Form form, List<MediaWithFile> mediaWithFileList) {
        // Every call replaces any previous step presenter, for example after a retry reloads the
        // form, and the listener is rebuilt so it references the new one.
        formStepPresenter = new FormStepPresenter(form, mediaWithFileList);
        formStepPresenter.attachView(this);
        formView.setBalthazarFormListener(new ProfilingBalthazarFormListener(presenter, formStepPresenter));

        // The host's progress maximum equals the number of steps, e.g. a form with 4 steps sets it
        // to 4; skipped when the form or its step list is null.
        if (form != null && form.stepList() != null) {
            activityInterface.setProfilingProgressMax(form.stepList().size());
        }
    }

    @Override
    public void setValidateButtonEnabled(boolean enabled) {
        activityInterface.setValidateButtonEnabled(enabled);
    }

    @Override
    public void displayContentProgressBar() {
        // The form is hidden at once, while hideContentProgressBar fades it back in with an
        // animation.
        formView.setAlpha(0.0f);
        progressBar.setAlpha(1.0f);
    }

    @Override
    public void hideContentProgressBar() {
        formView.animate()
                .alpha(1.0f);
        progressBar.animate()
                .alpha(0.0f);
    }

    @Override
    public void displayContentError(Error error) {
        // The error view fades in and this fragment becomes its button listener, so retry reaches
        // onErrorButtonClicked.
        errorView.animate()
                .alpha(1.0f);
        errorView.setErrorText(ErrorUtils.getErrorMessage(getContext(), error));
        errorView.setErrorButtonListener(this);
    }

    @Override
    public void hideContentError() {
        // Hidden instantly and its listener removed, so taps on the invisible view trigger no
        // retry.
        errorView.setAlpha(0.0f);
        errorView.setErrorButtonListener(null);
    }

    @Override
    public void displaySubmitProgressBar() {
        // The tag lookup stops a second call from stacking another progress dialog over the first.
        Fragment progressDialogFragment = getFragmentManager().findFragmentByTag("ProgressDialogFragment");
        if (progressDialogFragment == null) {
            ProgressDialogFragment.newInstance(getString(R.string.common_loading_text))
                    .show(getFragmentManager(), "ProgressDialogFragment");
        }
    }

    @Override
    public void hideSubmitProgressBar() {
        Fragment progressFragment = getFragmentManager().findFragmentByTag("ProgressDialogFragment");
        // The instanceof test also covers the case where no dialog with that tag is shown.
        if (progressFragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) progressFragment).dismiss();
        }
    }

    @Override
    public void displaySubmitError(Error error) {
        // Unlike the progress dialog, no tag lookup happens here, so each failed submission opens
        // a new dialog.
        SimpleDialogFragment.newInstance(ErrorUtils.getErrorMessage(getContext(), error))
                .show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void launchMainScreen() {
        startActivity(MainActivity.getHomeStartingIntentAsNewNavigation(getContext()));
    }

    @Override
    public void launchWelcomeScreen() {
        WelcomeActivity.start(getContext());
    }

    @Override
    public void finishScreen() {
        // The activity can already be gone, in which case there is nothing to finish.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /* FormStepView */

    @Override
    public void displayFormStep(String stepLabel, List<FormField> formFieldList, @NonNull Map<String, FormFieldValue> formFieldValues, List<MediaWithFile> mediaList) {
        // The step label is shown as the app bar title while the form view renders that step's
        // fields with their current values.
        activityInterface.setAppBarTitle(stepLabel);
        formView.setFormFieldList(formFieldList, formFieldValues, mediaList);
    }

    @Override
    public void submitEntireForm(Form form, List<FormStepValues> formValuesList) {
        presenter.onFormSubmitted(form, formValuesList);
    }

    @Override
    public void displayValidateButton() {
        activityInterface.displayValidateButton();
    }

    @Override
    public void hideValidateButton() {
        activityInterface.hideValidateButton();
    }

    @Override
    public void notifyCurrentStep(int step) {
        activityInterface.setProfilingProgress(step);
    }

    @Override
    public IAnalyticsManager getAnalyticsManager() {
        return DatasourceFactory.analyticsManager(getContext());
    }

    @Override
    public void onValidateButtonClicked() {
        // Sends the values currently entered in the form view to the step presenter; a click
        // before the form has loaded does nothing.
        if (formStepPresenter != null) {
            formStepPresenter.onValidateStepButtonClicked(formView.getValues());
        }
    }

    /**
     * @return true if event consumed, false otherwise
     */
    @Override
    public boolean handleBackEvent() {
        // Back first goes to the step presenter, which may move to the previous step; only when it
        // does not consume the event does the screen presenter handle it, which leaves the screen.
        boolean backHandled = false;
        if (formStepPresenter != null) {
            backHandled = formStepPresenter.handleBackToPreviousStep();
        }
        if (!backHandled) {
            backHandled = presenter.handleBack();
        } else {
            // Validity of the form may have changed when going back to the previous step
            formView.refreshValidity();
        }

        return backHandled;
    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onContentErrorRetryButtonClicked();
    }

    /* Inner classes */

    private static class ProfilingBalthazarFormListener implements BalthazarFormView.BalthazarFormListener {

        /**
         * Weak references, so the listener held by the form view does not keep either presenter
         * reachable.
         */
        private final WeakReference<ProfilingMvp.IPresenter> presenterWeak;
        private final WeakReference<FormStepMvp.IFormStepPresenter> formStepPresenterWeak;

        private ProfilingBalthazarFormListener(ProfilingMvp.IPresenter presenter,
                                               FormStepMvp.IFormStepPresenter formStepPresenter) {
            this.presenterWeak = new WeakReference<>(presenter);
            this.formStepPresenterWeak = new WeakReference<>(formStepPresenter);
        }

        @Override
        public void onFormValidityChanged(boolean isFormValid) {
            // The presenter may already have been collected, in which case the event is dropped.
            ProfilingMvp.IPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onFormValidityChanged(isFormValid);
            }
        }

        @Override
        public void onSingleChoiceSelectClicked(FormField formField, FormFieldValue value) {
            FormStepMvp.IFormStepPresenter presenter = formStepPresenterWeak.get();
            if (presenter != null) {
                presenter.onSingleChoiceSelectClicked(formField, value);
            }
        }
    }
}
