/*
 * Loads a sponsor form by id, takes the user through its steps and submits the answers. loadData
 * records the source, then asks the content datasource for the form. The callback checks the
 * result and shows the first step. Each validate click merges the step's values, checks the step,
 * and asks FormUtils for the next step given everything entered so far. The presenter then either
 * pushes that step or submits. onBack pops the last step or dismisses the screen.
 */
package com.jaldevan.balthazar.android.ui.sponsorForms;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormWithLogo;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Visited steps and their values are kept side by side; the last one is on screen. After the last
 * step the values of every visited step are queued for the server and the form is marked
 * completed for its source.
 */
class SponsorFormPresenter extends BasePresenter<SponsorFormMvp.IView> implements SponsorFormMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * The two lists always have the same size: index i holds a visited step and the values entered
     * on it.
     */
    private final List<FormStep> visitedSteps = new ArrayList<>();
    private final List<Map<String, FormFieldValue>> stepValues = new ArrayList<>();
    /**
     * Stays null until a form with steps arrives, which makes validate a no-op and skips dismiss
     * tracking.
     */
    private SponsorForm sponsorForm;
    private SponsorFormSourceType sourceType;
    private String sourceId;

    SponsorFormPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void loadData(String sponsorFormId, SponsorFormSourceType sourceType, String sourceId) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        // The result arrives later through the callback, when the view may no longer be attached.
        contentDatasource.getSponsorForm(sponsorFormId, new ContentCallback<SponsorFormWithLogo>() {
            @Override
            public void onContentRetrieved(SponsorFormWithLogo content) {
                onSponsorFormRetrieved(content);
            }
        });
    }

    private void onSponsorFormRetrieved(SponsorFormWithLogo content) {
        // With no view attached, the result is dropped.
        if (view == null) {
            return;
        }
        // A null result or a form with no steps shows the error, and sponsorForm stays null.
        if (content == null || content.sponsorForm().stepList().isEmpty()) {
            view.displayContentError();
            return;
        }
        sponsorForm = content.sponsorForm();
        analyticsManager.sendPage(AnalyticsPage.SPONSOR_FORM, sponsorForm.title());
        view.displaySponsorForm(content);
        // Clearing the lists makes a second load start again at the first step.
        visitedSteps.clear();
        stepValues.clear();
        pushStep(sponsorForm.stepList().get(0));
    }

    @Override
    public void onFormValidityChanged(boolean isFormValid) {
        view.setValidateButtonEnabled(isFormValid);
    }

    @Override
    public void onValidateButtonClicked(Map<String, FormFieldValue> values) {
        if (sponsorForm == null) {
            return;
        }
        // This is the last index: after two pushes the size is 2, so current is 1.
        int current = visitedSteps.size() - 1;
        // putAll overwrites keys from an earlier click on this step but keeps keys not sent again.
        stepValues.get(current).putAll(values);
        // An invalid step stays on screen and keeps the values just merged.
        if (!FormUtils.validateCurrentStep(visitedSteps.get(current).fieldList(), stepValues.get(current))) {
            return;
        }
        // The next step is chosen from the values of all visited steps, so earlier answers can
        // change the route.
        FormStep nextStep = FormUtils.getNextStep(sponsorForm.stepList(), visitedSteps.get(current), enteredValues());
        if (nextStep != null) {
            pushStep(nextStep);
        } else {
            submit();
        }
    }

    @Override
    public void onBack() {
        // Both lists lose their last entry together, and the popped step's values are discarded.
        // The step now on top keeps its values.
        if (visitedSteps.size() > 1) {
            visitedSteps.remove(visitedSteps.size() - 1);
            stepValues.remove(stepValues.size() - 1);
            displayCurrentStep();
        } else {
            if (sponsorForm != null) {
                AnalyticsUtils.trackDismissSponsorForm(analyticsManager, sponsorForm);
            }
            view.finishScreen();
        }
    }

    private void pushStep(FormStep step) {
        visitedSteps.add(step);
        stepValues.add(new HashMap<String, FormFieldValue>());
        displayCurrentStep();
    }

    private void displayCurrentStep() {
        view.displayFormStep(visitedSteps.get(visitedSteps.size() - 1).fieldList(), enteredValues());
    }

    /**
     * stepValues is in visit order, so for a shared key a later step's value wins.
     */
    private Map<String, FormFieldValue> enteredValues() {
        Map<String, FormFieldValue> values = new HashMap<>();
        for (Map<String, FormFieldValue> step : stepValues) {
            values.putAll(step);
        }
        return values;
    }

    private void submit() {
        String formId = sponsorForm.id();
        // Only visited steps are sent, so steps skipped by the routing add nothing. The
        // progression is set to COMPLETED after the submission call.
        contentDatasource.submitSponsorForm(formId, sourceType, sourceId, FormUtils.convertFormValuesForWs(visitedSteps, stepValues));
        contentDatasource.setNewSponsorFormProgression(formId, sourceType, sourceId, SponsorFormProgressionStatus.COMPLETED);
        AnalyticsUtils.trackSubmitSponsorForm(analyticsManager, sponsorForm);
        view.finishScreen();
    }
}
