/*
 * Runs the profiling screen: loads the form, mirrors form validity on the validate button, submits
 * the collected step values and handles leaving the screen, with edit mode deciding whether
 * leaving logs the user out and whether a reminder notification is used. Datasource results arrive
 * as events handled by the @Subscribe methods, and the presenter is registered with the datasource
 * only between attachView and detachView. setIsInEditMode must run before loadData, because
 * loadData reads the flag to decide on the reminder.
 */
package com.jaldevan.balthazar.android.ui.login.profiling;

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.events.GetProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SubmitProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.forms.FormStepValues;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ProfilingPresenter extends BasePresenter<ProfilingMvp.IView> implements ProfilingMvp.IPresenter {

    private final ILoginDatasource datasource;
    private final IAnalyticsManager analyticsManager;
    private final LocalNotificationsService localNotificationService;
    /**
     * False means the first-time flow: leaving logs out and a "profiling not finished" reminder is
     * scheduled.
     */
    private boolean isInEditMode = false;

    public ProfilingPresenter(ILoginDatasource datasource, IAnalyticsManager analyticsManager,
                              LocalNotificationsService localNotificationService) {
        this.datasource = datasource;
        this.analyticsManager = analyticsManager;
        this.localNotificationService = localNotificationService;
    }

    @Override
    public void attachView(ProfilingMvp.IView view) {
        super.attachView(view);
        datasource.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        datasource.unregister(this);
    }

    @Override
    public void setIsInEditMode(boolean isInEditMode) {
        this.isInEditMode = isInEditMode;
    }

    @Override
    public void loadData() {
        // Resets the view to a loading state with the validate button disabled until the form
        // reports validity; retry reuses this path.
        view.displayContentProgressBar();
        view.hideContentError();
        view.setValidateButtonEnabled(false);

        datasource.getProfilingForm();

        // Outside edit mode a reminder is scheduled on each load and cancelled after a successful
        // submit.
        if (! isInEditMode) {
            localNotificationService.scheduleLocalNotificationForProfilingNotFinished();
        }
    }

    @Override
    public void onFormValidityChanged(boolean isFormValid) {
        view.setValidateButtonEnabled(isFormValid);
    }

    @Override
    public void onFormSubmitted(Form form, List<FormStepValues> formValuesList) {

        // Splits the steps into two parallel lists with matching indexes, e.g. three
        // FormStepValues give stepList[i] and stepValues[i] from the same entry i.
        int formValuesListSize = formValuesList.size();
        List<Map<String, FormFieldValue>> stepValues = new ArrayList<>(formValuesListSize);
        List<FormStep> stepList = new ArrayList<>(formValuesListSize);
        for (int i = 0; i < formValuesListSize; i ++) {
            FormStepValues formStepValues = formValuesList.get(i);
            stepValues.add(formStepValues.getValues());
            stepList.add(formStepValues.getStep());
        }

        // Analytics gets the form's total step count, not the number of submitted steps, and 0
        // when the form or its step list is null.
        int stepCount = 0;
        if (form != null) {
            List<FormStep> formStepList = form.stepList();
            if (formStepList != null) {
                stepCount = formStepList.size();
            }
        }
        AnalyticsUtils.trackSubmitProfiling(analyticsManager, stepCount);

        // The progress dialog opens before submitting and is dismissed in
        // onSubmitProfilingFormCompleted.
        view.displaySubmitProgressBar();
        datasource.submitProfilingForm(form, stepList, stepValues);
    }

    @Override
    public void onContentErrorRetryButtonClicked() {
        loadData();
    }

    @Override
    public boolean handleBack() {
        // In edit mode the user just leaves; otherwise they are logged out and sent to the welcome
        // screen. It always returns true, so the fragment reports back as consumed.
        if (! isInEditMode) {
            datasource.logout();
            view.launchWelcomeScreen();
        }
        view.finishScreen();
        return true;
    }

    @Subscribe
    public void onGetProfilingFormCompleted(GetProfilingFormCompletedEvent event) {
        // The spinner is hidden whatever the outcome, before either the form or the error is
        // shown.
        view.hideContentProgressBar();
        if (event.isSuccessful()) {
            view.initializeForm(event.form(), event.mediaList());
        } else {
            view.displayContentError(event.error());
        }
    }

    @Subscribe
    public void onSubmitProfilingFormCompleted(SubmitProfilingFormCompletedEvent event) {
        view.hideSubmitProgressBar();

        // On success the reminder is cancelled outside edit mode, the first synchronization is
        // invalidated and the main screen opens.
        if (event.isSuccessful()) {
            if (! isInEditMode) {
                localNotificationService.deleteLocalNotificationForProfilingNotFinished();
            }
            datasource.invalidateFirstSynchronization();
            view.launchMainScreen();
        } else {
            // On failure the form stays on screen with its values, so the user can submit again.
            view.displaySubmitError(event.error());
        }
    }
}
