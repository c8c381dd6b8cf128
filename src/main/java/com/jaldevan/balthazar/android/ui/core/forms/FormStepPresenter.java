/*
 * Drives a multi-step form one step at a time using a back stack of FormStepValues, whose last
 * entry is the step on screen. Attaching a view seeds the stack with the first step if it is
 * empty, then renders the top step with values merged from the whole stack. A validate click or a
 * single-choice tap stores values on the top entry and asks FormUtils for the next step. A
 * non-null result is pushed and shown, otherwise the stack is handed to the view for submission.
 * Back presses pop the stack but never below one entry, and the form, media and stack are
 * parceled.
 */
package com.jaldevan.balthazar.android.ui.core.forms;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldTemplate;
import com.jaldevan.balthazar.android.core.model.form.FormFieldType;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormStepPresenter extends BasePresenter<FormStepMvp.IFormStepView> implements FormStepMvp.IFormStepPresenter, Parcelable {

    private final Form form;
    private final List<MediaWithFile> mediaList;
    /**
     * Ordered oldest first. The next step is chosen from entered values, so this list, not
     * form.stepList(), records the path actually taken.
     */
    private final List<FormStepValues> formValuesBackStack;
    /**
     * Taken from the view on attach and cleared on detach. It is not written to the parcel.
     */
    private IAnalyticsManager analyticsManager;

    /**
     * The read order must match writeToParcel: form, media list, then back stack.
     */
    protected FormStepPresenter(Parcel in) {
        form = (Form) in.readValue(Form.getFormClassLoader());
        mediaList = in.createTypedArrayList(MediaWithFile.getCreator());
        formValuesBackStack = in.createTypedArrayList(FormStepValues.CREATOR);
    }

    public static final Parcelable.Creator<FormStepPresenter> CREATOR = new Parcelable.Creator<FormStepPresenter>() {
        @Override
        public FormStepPresenter createFromParcel(Parcel in) {
            return new FormStepPresenter(in);
        }

        @Override
        public FormStepPresenter[] newArray(int size) {
            return new FormStepPresenter[size];
        }
    };

    public FormStepPresenter(Form form, List<MediaWithFile> mediaWithFileList) {
        this.form = form;
        this.mediaList = mediaWithFileList;
        this.formValuesBackStack = new ArrayList<>();
    }

    //region Lifecycle methods
    @Override
    public void attachView(FormStepMvp.IFormStepView view) {
        super.attachView(view);
        // Reads this.view right after super.attachView, so the base class must already have stored
        // the view.
        analyticsManager = this.view.getAnalyticsManager();
        // Must come after analyticsManager is set, because displayCurrentFormStep calls sendPage
        // on it without a null check.
        displayCurrentFormStep();
    }

    @Override
    public void detachView() {
        super.detachView();
        analyticsManager = null;
    }
    //endregion

    //region IFormStepPresenter methods
    @Override
    public void onSingleChoiceSelectClicked(FormField formField, FormFieldValue value) {
        FormStepValues currentFormValues = getCurrentFormValues();
        FormStep currentFormStep = currentFormValues.getStep();
        List<FormField> formFieldList = currentFormStep.fieldList();

        // Acts only when the current step holds exactly this one field, for example a lone single
        // SELECT. Then the value is stored under the field's name and the form advances without a
        // validate click. Otherwise the tap is ignored.
        if (formFieldList != null && formFieldList.size() == 1 && formField.equals(formFieldList.get(0))) {
            // Single Select format
            Map<String, FormFieldValue> values = new HashMap<>();
            values.put(formField.name(), value);
            currentFormValues.addValues(values);

            goToNextStep();
        }
    }

    @Override
    public void onValidateStepButtonClicked(Map<String, FormFieldValue> values) {
        FormStepValues currentFormValues = getCurrentFormValues();
        // Values are stored before validation, so even rejected input stays on the top entry and
        // is included in getEnteredValues.
        currentFormValues.addValues(values);

        FormStep currentFormStep = currentFormValues.getStep();
        List<FormField> formFieldList = currentFormStep.fieldList();
        boolean isStepValid = FormUtils.validateCurrentStep(formFieldList, values);
        if (isStepValid) {
            goToNextStep();
        }
    }

    @Override
    public boolean handleBackToPreviousStep() {
        boolean handled = false;
        // Succeeds only when more than one entry exists. The previous step is then redrawn, and
        // its own stored values are still in place.
        if (popFormStepValues()) {
            displayCurrentFormStep();
            handled = true;
        }
        return handled;
    }
    //endregion

    //region Analytics methods
    private void trackValidateStep() {
        if (analyticsManager != null) {
            FormStepValues currentFormValues = getCurrentFormValues();
            FormStep currentStep = currentFormValues.getStep();
            if (currentStep != null) {
                // The index is the step's position in form.stepList(), not the stack depth. If
                // steps 0 and 3 are stacked, this reports 3 while notifyCurrentStep reported 2.
                AnalyticsUtils.trackValidateProfilingStep(this.analyticsManager,
                        form.stepList().indexOf(currentStep), currentStep);
            }
        }
    }
    //endregion

    //region Step methods
    private void displayCurrentFormStep() {
        // Current step
        if (formValuesBackStack.size() == 0) {
            // Seeds the stack on first display. The form must have at least one step.
            pushFormStepValues(new FormStepValues(form.stepList().get(0)));
        }

        FormStepValues currentFormValues = getCurrentFormValues();
        FormStep step = currentFormValues.getStep();
        // Merged over the whole stack, so a field shown again on a later step is prefilled with
        // its most recent value.
        Map<String, FormFieldValue> formValues = getEnteredValues();
        List<FormField> formFieldList = step.fieldList();
        view.displayFormStep(step.title(), formFieldList, formValues, mediaList);
        view.notifyCurrentStep(formValuesBackStack.size());

        // Determine if step is single select format
        boolean isStepSingleSelect = false;
        // A step counts as single select when it has exactly one field of type SELECT, with the
        // DEFAULT or WITH_SUBFIELDS template, and not multiple. Such a step advances through
        // onSingleChoiceSelectClicked, so the validate button is hidden.
        if (formFieldList != null && formFieldList.size() == 1) {
            FormField onlyFormField = formFieldList.get(0);
            EnumSet<FormFieldTemplate> selectTemplates = EnumSet.of(FormFieldTemplate.DEFAULT, FormFieldTemplate.WITH_SUBFIELDS);
            if (FormFieldType.SELECT.equals(onlyFormField.type()) && selectTemplates.contains(onlyFormField.template()) &&
                    !onlyFormField.multiple()) {
                isStepSingleSelect = true;
            }
        }

        // Display/hide validation button depending if step is single select or not
        if (isStepSingleSelect) {
            view.hideValidateButton();
        } else {
            view.displayValidateButton();
        }

        analyticsManager.sendPage(AnalyticsPage.PROFILE_STEP, step.name());
    }

    private void goToNextStep() {
        // Tracked before pushing, so the event describes the step being left, not the next one.
        trackValidateStep();
        FormStep nextStep = getNextStep();

        // Next step
        if (nextStep != null) {
            pushFormStepValues(new FormStepValues(nextStep));
            displayCurrentFormStep();
            return;
        }

        // End of form
        view.submitEntireForm(form, formValuesBackStack);
    }

    //region backstack methods
    private FormStepValues getCurrentFormValues() {
        // Assumes a non-empty stack, which displayCurrentFormStep guarantees once a view has been
        // attached.
        return formValuesBackStack.get(formValuesBackStack.size() - 1);
    }

    private void pushFormStepValues(FormStepValues formStepValues) {
        formValuesBackStack.add(formStepValues);
    }

    /**
     * Goes back to previous step
     *
     * @return true if not end of backstack, false otherwise
     */
    private boolean popFormStepValues() {
        // The bottom entry is kept so the first step can never be popped.
        if (formValuesBackStack.size() > 1) {
            // Remove FormStepValues from list END
            formValuesBackStack.remove(formValuesBackStack.size() - 1);
            return true;
        }
        return false;
    }
    //endregion

    //region FormValues methods
    private FormStep getNextStep() {
        FormStepValues currentFormValues = getCurrentFormValues();
        FormStep currentStep = currentFormValues.getStep();
        Map<String, FormFieldValue> enteredValues = getEnteredValues();
        // All values entered along the path are passed, so answers from earlier steps can decide
        // which step comes next.
        return FormUtils.getNextStep(form.stepList(), currentStep, enteredValues);
    }

    @NonNull
    private Map<String, FormFieldValue> getEnteredValues() {
        Map<String, FormFieldValue> enteredValues = new HashMap<>();
        int formValuesBackStackSize = formValuesBackStack.size();
        // Walks from the bottom of the stack upward, so a later step's value overwrites an earlier
        // one for the same key.
        for (int i = 0; i < formValuesBackStackSize; i++) {
            FormStepValues formStepValues = formValuesBackStack.get(i);
            enteredValues.putAll(formStepValues.getValues());
        }
        return enteredValues;
    }
    //endregion

    //endregion


    //region Parcelable methods

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor.
        dest.writeValue(form);
        dest.writeTypedList(mediaList);
        dest.writeTypedList(formValuesBackStack);
    }

    //endregion
}
