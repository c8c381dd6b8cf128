/*
 * Defines the contract between a screen that shows one form step and the presenter driving it. The
 * view renders a step's fields with earlier entered values and media, shows or hides the validate
 * button, reports progress, and receives the finished form for submission. The presenter handles
 * validate clicks, single-choice taps and back presses.
 */
package com.jaldevan.balthazar.android.ui.core.forms;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;
import java.util.Map;

public interface FormStepMvp {

    interface IFormStepView extends Mvp.IView {

        void displayFormStep(String title, List<FormField> stepFields, @NonNull Map<String, FormFieldValue> fieldValues, List<MediaWithFile> mediaList);

        void hideValidateButton();

        void displayValidateButton();

        /**
         * FormStepPresenter passes its back-stack size here, which counts the step being shown, so
         * the first step reports 1.
         */
        void notifyCurrentStep(int numberOfCompletedSteps);

        void submitEntireForm(Form form, List<FormStepValues> formStepsValues);

        IAnalyticsManager getAnalyticsManager();
    }

    interface IFormStepPresenter extends Mvp.IPresenter<IFormStepView> {

        void onValidateStepButtonClicked(Map<String, FormFieldValue> formValues);

        void onSingleChoiceSelectClicked(FormField formField, FormFieldValue formSingleChoiceEntry);

        /**
         * Returns false when there is no earlier step to return to, leaving the back press
         * unhandled.
         */
        boolean handleBackToPreviousStep();

    }
}
