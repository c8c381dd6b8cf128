/*
 * Decides which form fields and select options are shown, keeps each field's validation result,
 * and tells the view when form validity or a field's error state changes. setFormFieldList builds
 * the view and seeds validity for every field. Later value and focus events update one field's
 * stored state and recompute validity over the displayed fields only. A field's error display is
 * held back until that field has lost focus once.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.FormDisplayCondition;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldType;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidationState;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BalthazarFormPresenter extends BasePresenter<BalthazarFormMvp.IBalthazarFormView> implements BalthazarFormMvp.IBalthazarFormPresenter {

    /**
     * Fields actually handed to the view; only these count toward form validity, so hidden fields
     * never block it.
     */
    private List<FormField> displayedFormFieldList;
    /**
     * Latest validation result per field name, kept for shown and hidden fields alike.
     */
    private Map<String, FormFieldValidationState> fieldValidity = new HashMap<>();
    /**
     * Field names that have lost focus at least once. It is not cleared by setFormFieldList, so a
     * name visited before a reload shows errors on its next change.
     */
    private Map<String, Boolean> fieldFirstFocus = new HashMap<>();
    private boolean isFormValid = false;

    public void setFormFieldList(List<FormField> formFieldList, @NonNull Map<String, FormFieldValue> formFieldValues, List<MediaWithFile> mediaList) {

        // Old children are cleared only when something was shown before. A view must be attached
        // here, since it is not null-checked.
        if (displayedFormFieldList != null && displayedFormFieldList.size() > 0) {
            view.removeAllItems();
        }
        this.displayedFormFieldList = new ArrayList<>();
        this.fieldValidity.clear();

        if (formFieldList != null) {
            final int nbFields = formFieldList.size();
            for (int i = 0; i < nbFields; i++) {

                final FormField currentField = formFieldList.get(i);
                String fieldName = currentField.name();
                // A prefilled value wins over the field's own member value. The display conditions
                // below are still judged against the prefilled map only, not against these
                // fallbacks.
                FormFieldValue fieldValue = formFieldValues.get(fieldName);
                if (fieldValue == null) {
                    fieldValue = currentField.memberValue();
                }

                FormDisplayCondition displayCondition = currentField.displayCondition();
                if (displayCondition == null || FormUtils.validateCondition(formFieldValues, displayCondition)) {

                    if (FormFieldType.SELECT.equals(currentField.type())) {
                        List<FormFieldOption> optionsToDisplay = new ArrayList<>();
                        List<FormFieldOption> allOptions = currentField.options();
                        // A select field whose option list is null is neither added to the view
                        // nor counted as displayed.
                        if (allOptions != null) {
                            for (int j = 0; j < allOptions.size(); j++) {
                                final FormFieldOption option = allOptions.get(j);
                                displayCondition = option.displayCondition();
                                if (displayCondition != null) {
                                    if (FormUtils.validateCondition(formFieldValues, displayCondition)) {
                                        optionsToDisplay.add(option);
                                    }
                                } else {
                                    optionsToDisplay.add(option);
                                }
                            }

                            // The shuffle runs on every call, so reloading the same list can
                            // reorder the options.
                            if (currentField.randomOrder()) {
                                Collections.shuffle(optionsToDisplay);
                            }
                            view.addSelectItem(currentField, fieldValue, optionsToDisplay, mediaList);
                            displayedFormFieldList.add(currentField);
                        }

                    } else {
                        view.addItem(currentField, fieldValue, mediaList);
                        displayedFormFieldList.add(currentField);
                    }
                }

                // Validity is recorded even for hidden fields, which refreshFormValidity then
                // ignores.
                FormFieldValidationState fieldValidationState = FormUtils.validateField(currentField, fieldValue);
                fieldValidity.put(fieldName, fieldValidationState);
            }

            // Forced so the view always learns the initial validity. With a null list nothing is
            // notified and the view stays empty.
            refreshFormValidity(true);
        }
    }

    /**
     * Stores the new result and recomputes form validity without forcing, so the listener hears
     * only real changes. The field's error display is updated only if the field has already lost
     * focus once.
     */
    public void onFieldValueChanged(FormField formField, FormFieldValue newValue) {

        FormFieldValidationState fieldValidationState = FormUtils.validateField(formField, newValue);
        fieldValidity.put(formField.name(), fieldValidationState);

        Boolean hasBeenFocusedOnce = fieldFirstFocus.get(formField.name());
        if (hasBeenFocusedOnce != null && hasBeenFocusedOnce) {
            dispatchErrorStateToView(formField, fieldValidationState);
        }

        refreshFormValidity(false);
    }

    @Override
    public void onFieldFocusChange(FormField formField, boolean hasFocus) {
        // Losing focus marks the field as visited and shows its last stored result right away;
        // gaining focus does nothing.
        if (!hasFocus) {
            fieldFirstFocus.put(formField.name(), true);
            dispatchErrorStateToView(formField, fieldValidity.get(formField.name()));
        }
    }

    /**
     * Looks up the chosen option by value among all the field's options, not only the displayed
     * ones, and takes the first match; optionValueSelected must not be null. An option with a
     * subfield opens the subfield picker. Otherwise a single-choice select reports the pick, and a
     * multiple-choice select does nothing.
     */
    @Override
    public void onFieldOptionSelected(FormField formField, FormFieldValue formFieldValue,
            String optionValueSelected) {

        if (FormFieldType.SELECT.equals(formField.type())) {
            FormFieldOption selectedOption = null;
            List<FormFieldOption> formFieldOptions = formField.options();
            if (formFieldOptions != null) {
                for (int i = 0; i < formFieldOptions.size(); i++) {
                    final FormFieldOption option = formFieldOptions.get(i);
                    if (optionValueSelected.equals(option.value())) {
                        selectedOption = option;
                        break;
                    }
                }
            }

            if (selectedOption != null && selectedOption.subField() != null) {
                view.displaySubfieldSelection(formField, formFieldValue, selectedOption);
            } else if (!formField.multiple()) {
                view.onSelectSingleChoiceSelected(formField, formFieldValue);
            }
        }
    }

    /**
     * Walks the displayed fields, treats a missing stored state as invalid, and stops at the first
     * invalid one. It notifies when forced or when the result differs from the last one sent. For
     * example, if the last value sent was false and all fields are now valid, true is stored and
     * sent; calling again with no change sends nothing.
     */
    public void refreshFormValidity(boolean forceNotify) {

        if (displayedFormFieldList != null) {
            FormFieldValidationState fieldValidationState;
            // This local shadows the field; the field is updated only when a notification goes
            // out.
            boolean isFormValid = true;
            boolean isFieldValid;
            final int nbFields = displayedFormFieldList.size();
            for (int i = 0; i < nbFields; i++) {
                final FormField currentField = displayedFormFieldList.get(i);
                fieldValidationState = fieldValidity.get(currentField.name());
                isFieldValid = false;
                if (fieldValidationState != null) {
                    isFieldValid = fieldValidationState.isValid();
                }

                isFormValid = isFormValid && isFieldValid;
                if (!isFormValid) {
                    break;
                }
            }

            boolean notify = forceNotify || this.isFormValid != isFormValid;
            if (notify) {
                this.isFormValid = isFormValid;
                view.notifyFormValidityChanged(isFormValid);
            }
        }
    }

    private void dispatchErrorStateToView(FormField formField, FormFieldValidationState validationState) {

        boolean isInError;
        String errorMessage = null;
        // A missing validation state counts as an error
        if (validationState == null) {
            isInError = true;
        } else {
            isInError = !validationState.isValid();
            errorMessage = validationState.errorMessage();
        }

        // Skips the update when no view is attached.
        if (view != null) {
            view.setFieldErrorState(formField, isInError, errorMessage);
        }
    }
}
