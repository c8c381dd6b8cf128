/*
 * Validates user input for dynamic multi-step forms, works out which fields and steps are visible,
 * converts entered values into the flat map sent to the backend, and drains queues of forms
 * waiting to be submitted. Display conditions drive both validation and navigation:
 * validateCurrentStep and getNextStep both call validateCondition, so hidden fields are skipped
 * and the next step is one with something to show. Submission data is built by
 * convertFormValuesForWs, which goes from steps to fields to single values. Pending forms are sent
 * one at a time: each successful network callback deletes the stored form and calls
 * tryToSynchronizeForms again, until the queue is empty or a submission fails. All mutable state
 * lives in the managers passed in; the class itself holds only constants.
 */
package com.jaldevan.balthazar.android.core.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiPostFormSelectWithSubFields;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.form.ConditionOperator;
import com.jaldevan.balthazar.android.core.model.form.FormDisplayCondition;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldTemplate;
import com.jaldevan.balthazar.android.core.model.form.FormFieldType;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidation;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidationState;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;
import com.jaldevan.balthazar.android.core.model.form.FormType;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueMultipleSelect;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class FormUtils {

    /**
     * Public key names for use by other code; none of them is read inside this class.
     */
    public static final String SPONSOR_SOURCE_KEY = "source";
    public static final String SPONSOR_FORM_ID_KEY = "sponsorForm";
    public static final String PROFILING_FORM_ID_KEY = "profilingId";

    public static final String SPONSOR_FORM_SOURCE_ID_KEY = "id";
    public static final String SPONSOR_FORM_SOURCE_TYPE_KEY = "type";

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private FormUtils() {
        // unused
    }

    /**
     * Validate a complete step in a form
     *
     * @param formFieldList list of items in current step
     * @param enteredValues user input for this form step
     * @return true if everything is OK
     */
    public static boolean validateCurrentStep(@NonNull List<FormField> formFieldList, @NonNull Map<String, FormFieldValue> enteredValues) {
        // Starts false so a null or empty field list fails the step; it becomes true only once
        // there is at least one field to check.
        boolean valid = false;
        if (formFieldList != null && !formFieldList.isEmpty()) {
            valid = true;
            for (int fieldIndex = 0; fieldIndex < formFieldList.size(); fieldIndex++) {
                FormField formField = formFieldList.get(fieldIndex);
                // A field without a display condition is always shown and therefore always
                // validated. A field whose condition fails is hidden and skipped entirely, so a
                // required hidden field never blocks the step.
                boolean displayField = true;
                FormDisplayCondition displayCondition = formField.displayCondition();
                if (displayCondition != null) {
                    displayField = validateCondition(enteredValues, displayCondition);
                }
                if (displayField) {
                    // Looked up by field name; a missing entry gives null, which validateField
                    // treats the same as empty input.
                    FormFieldValue fieldValue = enteredValues.get(formField.name());
                    FormFieldValidationState fieldValidationState = FormUtils.validateField(formField, fieldValue);
                    // A null validation state counts as invalid.
                    boolean fieldValid = fieldValidationState != null && fieldValidationState.isValid();
                    valid = valid && fieldValid;
                    // Stops at the first invalid visible field; later fields are not examined.
                    if (!valid) {
                        break;
                    }
                }
            }
        }

        return valid;
    }

    /**
     * Validate a single field from a form
     *
     * @param formField        the field in server side format
     * @param formFieldValue   the user input for this field
     * @return the result of the validation with error message if field is invalid
     */
    @Nullable
    public static FormFieldValidationState validateField(@NonNull FormField formField, @Nullable FormFieldValue formFieldValue) {
        FormFieldValidationState fieldValidationState;
        // Every outcome is built by FormFieldValidationState.create. The branch is chosen by the
        // runtime type of the stored value: String, Date, List, Boolean, or anything else.
        boolean requiredField = formField.required();
        // No value at all is valid only when the field is optional. The required error message is
        // attached even when the result is valid, so callers must read the valid flag rather than
        // test whether a message is present.
        if (formFieldValue == null) {
            boolean valid = !requiredField;
            String errorMsg = formField.requiredErrorMessage();
            fieldValidationState = FormFieldValidationState.create(formField, valid, errorMsg);
        } else {
            Object valueObj = formFieldValue.value();
            if (valueObj instanceof String) {
                String fieldValue = (String) valueObj;
                // An empty string is handled exactly like a missing value.
                if (TextUtils.isEmpty(fieldValue)) {
                    boolean valid = !requiredField;
                    String errorMsg = formField.requiredErrorMessage();
                    fieldValidationState = FormFieldValidationState.create(formField, valid, errorMsg);
                } else {
                    boolean fieldValid = true;
                    String errorMessage = "";
                    List<FormFieldValidation> validationList = formField.validationList();
                    // When the field has validations, each non-null control pattern must match the
                    // whole string (matches, not find). The first one that fails returns at once
                    // with its own error message. If all pass, control falls through to the phone
                    // check below.
                    if (validationList != null && validationList.size() > 0) {
                        for (int i = 0; i < validationList.size(); i++) {
                            FormFieldValidation validation = validationList.get(i);
                            Pattern pattern = validation.control();
                            if (pattern != null && !pattern.matcher(fieldValue).matches()) {
                                fieldValid = false;
                                fieldValidationState = FormFieldValidationState.create(formField, fieldValid, validation.errorMessage());
                                return fieldValidationState;
                            }
                        }
                    } else {
                        // Without validations, TEXT and SECURE_TEXT only need to be non-empty and
                        // EMAIL must pass the e-mail check; both return at once with an empty
                        // message. Every other type falls out of the switch to the phone check.
                        switch (formField.type()) {
                            case SECURE_TEXT:
                            case TEXT:
                                fieldValid = ValidatorUtils.validateNotEmpty(fieldValue);
                                return FormFieldValidationState.create(formField, fieldValid, "");

                            case EMAIL:
                                fieldValid = ValidatorUtils.validateEmail(fieldValue);
                                return FormFieldValidationState.create(formField, fieldValid, "");
                        }
                    }

                    // Validate phone number with /libphonenumber/
                    if (FormFieldType.PHONE.equals(formField.type())) {
                        fieldValid = validatePhoneNumber(fieldValue);
                    }

                    // Reached by non-empty strings that passed every check above; fieldValid is
                    // false here only when the phone check failed.
                    fieldValidationState = FormFieldValidationState.create(formField, fieldValid, errorMessage);
                }
            } else if (valueObj instanceof Date) {
                Date dateValue = (Date) valueObj;
                boolean fieldValid = true;
                String errorMessage = "";
                List<FormFieldValidation> validationList = formField.validationList();
                // Validations are tried in order and the first failing one returns. A validation
                // acts as a date bound when minimumValue is a String, and otherwise as an age
                // limit through its control; it is never both.
                if (validationList != null) {
                    for (int i = 0; i < validationList.size(); i++) {
                        FormFieldValidation validation = validationList.get(i);
                        Object minDateObj = validation.minimumValue();
                        // The ISO 8601 text is parsed, and a bound that cannot be parsed is
                        // skipped. The entered date fails when it is strictly after the parsed
                        // date, so a date equal to it passes.
                        if (minDateObj instanceof String) {
                            String minDateISO = (String) minDateObj;
                            Date minimumDate = ISO8601DateFormatter.parseISOString(minDateISO);
                            if (minimumDate != null) {
                                boolean afterMinimum = dateValue.after(minimumDate);
                                if (afterMinimum) {
                                    fieldValid = false;
                                    errorMessage = validation.errorMessage();
                                    fieldValidationState = FormFieldValidationState.create(formField, fieldValid, errorMessage);
                                    return fieldValidationState;
                                }
                            }
                        }
                        // control holds a minimum age in years
                        else if (validation.control() != null) {
                            try {
                                // String.valueOf on the Pattern gives its source text, so a
                                // control written as 18 gives minAge 18. Text that is not an
                                // integer throws, and that validation is ignored; a value of zero
                                // or less is also ignored.
                                String minAgeTxt = String.valueOf(validation.control());
                                int minAge = Integer.parseInt(minAgeTxt);
                                if (minAge > 0) {
                                    Date currentDate = new Date();
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(currentDate);
                                    // minimumDate is the same calendar day minAge years back from
                                    // now. With minAge 18, a birth date after that day means the
                                    // person is younger than 18, and the field fails.
                                    calendar.add(Calendar.YEAR, -minAge);
                                    Date minimumDate = calendar.getTime();
                                    boolean afterMinDate = dateValue.after(minimumDate);
                                    if (afterMinDate) {
                                        fieldValid = false;
                                        errorMessage = validation.errorMessage();
                                        fieldValidationState = FormFieldValidationState.create(formField, fieldValid, errorMessage);
                                        return fieldValidationState;
                                    }
                                }
                            } catch (Exception e) {
                                // ignore controls that are not a number
                            }
                        }

                    }
                }

                // No date validation failed, so the date is valid with an empty message.
                fieldValidationState = FormFieldValidationState.create(formField, fieldValid, errorMessage);
            } else if (valueObj instanceof List) {
                List dataList = (List) valueObj;
                boolean fieldValid = true;
                String errorMessage = "";
                // An empty selection follows the same required rule as a missing value.
                if (dataList.isEmpty()) {
                    boolean valid = !requiredField;
                    errorMessage = formField.requiredErrorMessage();
                    fieldValidationState = FormFieldValidationState.create(formField, valid, errorMessage);
                } else {
                    List<FormFieldValidation> validationList = formField.validationList();
                    int maxSelected = 0;
                    // The selection-count limit applies only to fields that allow multiple values.
                    // The first validation with a positive max supplies both the limit and the
                    // message; later ones are ignored.
                    if (validationList != null && validationList.size() > 0 && formField.multiple()) {
                        for (FormFieldValidation validation : validationList) {
                            if (validation.max() > 0) {
                                maxSelected = validation.max();
                                errorMessage = validation.errorMessage();
                                break;
                            }
                        }

                        // Example: with max 3, four selected items fail with that validation's
                        // message, while exactly three pass. !fieldValid is false here because
                        // fieldValid is still true.
                        if (maxSelected > 0 && dataList.size() > maxSelected) {
                            fieldValidationState = FormFieldValidationState.create(formField, !fieldValid, errorMessage);
                            return fieldValidationState;
                        }
                    }

                    fieldValidationState = FormFieldValidationState.create(formField, fieldValid, "");
                }
            } else if (valueObj instanceof Boolean) {
                Boolean fieldValue = (Boolean) valueObj;
                // A required boolean field must be true, as with a checkbox that has to be ticked;
                // an optional one accepts either value.
                boolean fieldValid = !requiredField || fieldValue;
                String errorMessage = formField.requiredErrorMessage();
                fieldValidationState = FormFieldValidationState.create(formField, fieldValid, errorMessage);
            } else {
                // Any other value type is reported invalid with no message.
                fieldValidationState = FormFieldValidationState.create(formField, false, "");
            }
        }


        return fieldValidationState;
    }

    private static boolean validatePhoneNumber(String phoneNumberString) {
        boolean isValid = false;
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // The number is read in the region of the device's default locale, so a
            // national-format number without a country prefix is judged by that country's rules.
            String countryCode = Locale.getDefault().getCountry();
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phoneNumberString, countryCode);
            isValid = PhoneNumberUtil.getInstance().isValidNumber(numberProto);
        }
        catch (NumberParseException e) {
            Timber.e(e, "Impossible to parse phone number : %s", phoneNumberString);
        }
        return isValid;
    }

    /**
     * Convert forms values to a format suited to be sent to backend
     *
     * @param formStepList   the steps of the form
     * @param formValuesList the user input for all steps
     * @return a map with only keys/values
     */
    public static Map<String, Object> convertFormValuesForWs(List<FormStep> formStepList, List<Map<String, FormFieldValue>> formValuesList) {
        // Steps and value maps are paired by index, so formValuesList needs an entry for each step
        // or get throws. All steps are merged into one flat map, and when two steps share a field
        // name, the later step's value wins.
        Map<String, Object> valuesToSubmit = new HashMap<>();
        int stepListSize = formStepList.size();
        for (int i = 0; i < stepListSize; i++) {
            FormStep step = formStepList.get(i);
            List<FormField> fieldList = step.fieldList();
            Map<String, FormFieldValue> formValues = formValuesList.get(i);
            Map<String, Object> formStepValue = convertFormStepValuesForWs(fieldList, formValues);
            valuesToSubmit.putAll(formStepValue);
        }
        return valuesToSubmit;
    }

    /**
     * Transform internal representation of form fields (fields + user input values) to a valid format for backend
     *
     * @param formFields     field list for current step
     * @param enteredValues  the user input for current step
     * @return the values of each field for this step converted in a webservice format
     */
    public static Map<String, Object> convertFormStepValuesForWs(@NonNull List<FormField> formFields, @NonNull Map<String, FormFieldValue> enteredValues) {
        Map<String, Object> valuesToSubmit = new HashMap<>(formFields.size());
        for (int i = 0; i < formFields.size(); i++) {
            FormField field = formFields.get(i);
            String fieldName = field.name();
            // A field without a name cannot be keyed, so it is left out.
            if (!TextUtils.isEmpty(fieldName)) {
                FormFieldValue fieldValue = enteredValues.get(fieldName);
                // A field with no entered value is omitted rather than sent as null.
                if (fieldValue != null) {
                    Object valueToSubmitObj = convertFormFieldValueForWs(field, fieldValue);
                    valuesToSubmit.put(fieldName, valueToSubmitObj);
                }
            }
        }
        return valuesToSubmit;
    }

    /**
     * String field, multiple choice boolean and multiple select : return the internal value
     * Format for sub-values of select fields
     * Dates : format it as ISO8601 text
     *
     * @param formField        current field
     * @param formFieldValue   current field value for current step
     * @return the value converted in a webservice format
     */
    public static Object convertFormFieldValueForWs(FormField formField, FormFieldValue formFieldValue) {
        // SELECT fields with the WITH_SUBFIELDS template become a list of entries, each holding an
        // id and its sub-field ids. Other SELECT fields pass their value through unchanged.
        Object valueObj = formFieldValue.value();
        if (FormFieldType.SELECT.equals(formField.type())) {
            if (FormFieldTemplate.WITH_SUBFIELDS.equals(formField.template())) {
                List<String> selectedValues = new ArrayList<>();
                Map<String, List<String>> subFieldValuesMap = null;
                // A multiple select already carries a map from each selected id to its sub-field
                // ids. A single select is wrapped into a one-item list and a one-key map, so both
                // shapes go through createSubFieldValue. If neither shape matches, the list stays
                // empty and an empty result is sent.
                if (valueObj instanceof List && formFieldValue instanceof FormFieldValueMultipleSelect) {
                    selectedValues = (List<String>) valueObj;
                    subFieldValuesMap = ((FormFieldValueMultipleSelect) formFieldValue).subFieldValues();
                }
                else if (valueObj instanceof String && formFieldValue instanceof FormFieldValueSingleSelect) {
                    selectedValues.add((String) valueObj);
                    subFieldValuesMap = new HashMap<>();
                    subFieldValuesMap.put((String) valueObj, ((FormFieldValueSingleSelect) formFieldValue).subFieldValues());
                }

                valueObj = createSubFieldValue(selectedValues, subFieldValuesMap);
            }
        } else {
            // Dates
            if (valueObj instanceof Date) {
                Date date = (Date) valueObj;
                valueObj = ISO8601DateFormatter.formatDate(date);
            }
        }
        return valueObj;
    }

    /**
     * @param enteredValues      current filled values for the form
     * @param displayCondition   condition for displayed field
     * @return true if field should be displayed
     */
    public static boolean validateCondition(Map<String, FormFieldValue> enteredValues, @NonNull FormDisplayCondition displayCondition) {
        boolean valid = false;

        ConditionOperator logicOperator = displayCondition.operator();
        List<FormDisplayCondition> subConditions = displayCondition.conditions();
        List<String> possibleValues = displayCondition.conditionValues();
        boolean emptySubConditions = subConditions == null || subConditions.isEmpty();
        boolean emptyPossibleValues = possibleValues == null || possibleValues.isEmpty();

        // A condition with neither sub-conditions nor values imposes nothing, so the field is
        // shown.
        if (emptySubConditions && emptyPossibleValues) {
            valid = true;
        } else {
            // check sub conditions
            if (!emptySubConditions) {
                int subConditionsSize = subConditions.size();
                List<Boolean> subConditionValidationsList = new ArrayList<>(subConditionsSize);
                for (int i = 0; i < subConditionsSize; i++) {
                    FormDisplayCondition condition = subConditions.get(i);
                    boolean conditionValid = FormUtils.validateCondition(enteredValues, condition);
                    subConditionValidationsList.add(conditionValid);

                    // Under AND, the first false result ends evaluation early. Under OR, every
                    // sub-condition is evaluated before the results are combined.
                    if (!conditionValid && ConditionOperator.AND.equals(logicOperator)) {
                        // Stop if we have one invalid sub condition
                        break;
                    }
                }

                // Results are combined by the operator. With any operator other than AND or OR,
                // including none, valid stays false and the field is hidden.
                if (ConditionOperator.AND.equals(logicOperator)) {
                    // There must not be any invalid sub condition
                    valid = true;
                    int subConditionValidationListSize = subConditionValidationsList.size();
                    for (int i = 0; i < subConditionValidationListSize; i++) {
                        Boolean subconditionIsValid = subConditionValidationsList.get(i);
                        valid = valid && subconditionIsValid;
                        if (!valid) {
                            break;
                        }
                    }
                } else if (ConditionOperator.OR.equals(logicOperator)) {
                    // There must be at least one valid sub condition
                    valid = false;
                    int subConditionValidationListSize = subConditionValidationsList.size();
                    for (int i = 0; i < subConditionValidationListSize; i++) {
                        Boolean subconditionIsValid = subConditionValidationsList.get(i);
                        valid = valid || subconditionIsValid;
                        if (valid) {
                            break;
                        }
                    }
                }
            }
            // check if the current values depending on the given criteria match one of the allowed values
            else if (!emptyPossibleValues) {
                // The value entered for the field named by criteriaName is compared with the
                // allowed values; if nothing was entered, the condition fails.
                FormFieldValue enteredValue = enteredValues.get(displayCondition.criteriaName());
                if (enteredValue != null) {
                    Object enteredValueObj = enteredValue.value();
                    valid = false;
                    // default value for AND assertions
                    if (ConditionOperator.AND.equals(logicOperator)) {
                        valid = true;
                    }
                    int possibleValuesSize = possibleValues.size();
                    for (int i = 0; i < possibleValuesSize; i++) {

                        String possibleValue = possibleValues.get(i);
                        boolean subConditionValid = false;
                        // A String must equal the value and a List must contain it; other value
                        // types never match. Example: an entered list [a, b] against values [a, b]
                        // is true under AND, while a single String can satisfy AND only if every
                        // listed value equals it.
                        if (enteredValueObj instanceof String) {
                            String enteredValueStr = (String) enteredValueObj;
                            subConditionValid = enteredValueStr.equals(possibleValue);
                        } else if (enteredValueObj instanceof List) {
                            List enteredValueList = (List) enteredValueObj;
                            subConditionValid = enteredValueList.contains(possibleValue);
                        }

                        // check AND and OR cases
                        if (ConditionOperator.AND.equals(logicOperator)) {
                            valid = valid && subConditionValid;
                        } else if (ConditionOperator.OR.equals(logicOperator)) {
                            valid = valid || subConditionValid;
                        }
                    }
                }
            }
        }

        return valid;
    }

    /**
     * Fetch next step to display
     * Next step is valid if at least one form field should be displayed
     *
     * @param formStepList   list of available steps in current form
     * @param currentStep    step being displayed
     * @param enteredValues  user input in current form
     * @return the next step or null if no step is valid
     */
    public static FormStep getNextStep(List<FormStep> formStepList, FormStep currentStep, Map<String, FormFieldValue> enteredValues) {
        FormStep nextStep = null;
        // indexOf relies on equals; a step not found in the list gives a null result.
        int currentStepIndex = formStepList.indexOf(currentStep);
        if (currentStepIndex >= 0) {
            boolean stepNotEmpty = false;
            int possibleNextStepIndex = currentStepIndex + 1;
            // Steps after the current one are scanned in order until one has something visible;
            // each step stops its own scan at the first visible field.
            while (!stepNotEmpty && possibleNextStepIndex < formStepList.size()) {
                FormStep possibleNextStep = formStepList.get(possibleNextStepIndex);
                List<FormField> formFieldList = possibleNextStep.fieldList();
                int formFieldListSize = formFieldList.size();
                for (int j = 0; j < formFieldListSize && !stepNotEmpty; j++) {
                    FormField formField = formFieldList.get(j);
                    // A SELECT field counts as visible when at least one of its options has no
                    // condition or a satisfied one. Its own display condition is not consulted,
                    // and a SELECT with no options makes nothing visible.
                    if (formField.type() == FormFieldType.SELECT) {
                        List<FormFieldOption> options = formField.options();
                        int optionsSize = options.size();
                        for (int k = 0; k < optionsSize && !stepNotEmpty; k++) {
                            FormFieldOption fieldOption = options.get(k);
                            FormDisplayCondition displayCondition = fieldOption.displayCondition();
                            if (displayCondition == null || FormUtils.validateCondition(enteredValues, displayCondition)) {
                                stepNotEmpty = true;
                            }
                        }
                    } else {
                        // Any other field counts as visible when it has no display condition or
                        // its condition holds.
                        FormDisplayCondition fieldDisplayCondition = formField.displayCondition();
                        if (fieldDisplayCondition == null || FormUtils.validateCondition(enteredValues, fieldDisplayCondition)) {
                            stepNotEmpty = true;
                        }
                    }

                }
                // The index is advanced even after a match, hence the minus one below. Example:
                // current index 0, step 1 fully hidden and step 2 visible leave the index at 3,
                // and step 2 is returned.
                possibleNextStepIndex++;
            }

            if (stepNotEmpty) {
                nextStep = formStepList.get(possibleNextStepIndex - 1);
            }
        }
        return nextStep;
    }

    //region SUBMIT TO SERVER

    private static List<ApiPostFormSelectWithSubFields> createSubFieldValue(List<String> selectedValues, Map<String, List<String>> subfieldValuesMap) {
        // Builds one entry per selected id, in selection order, with the sub-field ids found under
        // that id in the map, or null when the map has no such key. The map is read only when at
        // least one id is selected.
        final int selectedValuesSize = selectedValues.size();
        final List<ApiPostFormSelectWithSubFields> values = new ArrayList<>(selectedValuesSize);
        for (int i = 0; i < selectedValuesSize; i++) {
            final String currentValueString = selectedValues.get(i);
            ApiPostFormSelectWithSubFields currentValueObj = new ApiPostFormSelectWithSubFields();
            currentValueObj.id = currentValueString;
            currentValueObj.subfieldIds = subfieldValuesMap.get(currentValueString);
            values.add(currentValueObj);
        }
        return values;
    }

    public static void tryToSynchronizeForms(IDynamicContentManager dynamicContentManager, NetworkManager networkManager, FormSynchronizationCallback callback) {
        // Only the first pending form is submitted per call. The callback's success path calls
        // back into this method, so the queue is drained one form at a time, never in parallel.
        List<FormToSynchronize> formToSynchronizeList = dynamicContentManager.getFormToSynchronizeList();
        if (formToSynchronizeList != null && formToSynchronizeList.size() > 0) {
            FormToSynchronize formToSynchronize = formToSynchronizeList.get(0);
            FormType formType = formToSynchronize.formType();

            // Only SPONSOR and PROFILING forms are submitted here; both use the same callback
            // class to continue the chain.
            switch (formType) {
                case SPONSOR:
                    networkManager.submitSponsorForm(formToSynchronize.formValues(), new SubmitFormNetworkCallback(dynamicContentManager, networkManager, callback, formToSynchronize));
                    break;

                case PROFILING:
                    networkManager.submitProfilingForm(formToSynchronize.formValues(), new SubmitFormNetworkCallback(dynamicContentManager, networkManager, callback, formToSynchronize));
                    break;
            }
        } else if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void tryToSynchronizeMultiSponsorForm(IDynamicContentManager dynamicContentManager, NetworkManager networkManager) {
        // The whole stored id list is posted in a single request.
        List<String> multiSponsorIds = dynamicContentManager.getMultiSponsorToSynchronizeList();
        if (multiSponsorIds != null && !multiSponsorIds.isEmpty()) {
            networkManager.postMultiSponsorList(multiSponsorIds, new SubmitMultiSponsorFormNetworkCallback(dynamicContentManager));
        }
    }

    //endregion

    //region INNER CLASSES

    private static class SubmitFormNetworkCallback implements NetworkCallback<Void> {

        /**
         * Holds everything needed to continue the synchronization chain once the response arrives.
         */
        private final IDynamicContentManager dynamicContentManager;
        private final NetworkManager networkManager;
        private final FormSynchronizationCallback callback;
        private final FormToSynchronize formToSynchronize;

        public SubmitFormNetworkCallback(IDynamicContentManager dynamicContentManager,
                                         NetworkManager networkManager,
                                         FormSynchronizationCallback callback,
                                         FormToSynchronize formToSynchronize) {
            this.dynamicContentManager = dynamicContentManager;
            this.networkManager = networkManager;
            this.callback = callback;
            this.formToSynchronize = formToSynchronize;
        }

        @Override
        public void onSuccess(Void response) {
            // The submitted form is removed from the pending store before tryToSynchronizeForms is
            // called again to take the next pending entry. The chain ends when that call finds the
            // queue empty and reports success.
            dynamicContentManager.deleteFormToSynchronize(formToSynchronize);
            FormUtils.tryToSynchronizeForms(dynamicContentManager, networkManager, callback);
        }

        @Override
        public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {
            // A failure stops the chain: the failed form and any forms after it stay stored, and
            // only the failing form is reported.
            if (callback != null) {
                callback.onError(formToSynchronize);
            }
        }
    }

    private static class SubmitMultiSponsorFormNetworkCallback implements Callback<Void> {

        private final IDynamicContentManager dynamicContentManager;

        public SubmitMultiSponsorFormNetworkCallback(IDynamicContentManager dynamicContentManager) {
            this.dynamicContentManager = dynamicContentManager;
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // The stored id list is cleared only on an HTTP success status; an error status or a
            // network failure leaves it stored for a later attempt.
            if (response.isSuccessful()) {
                dynamicContentManager.removeMultiSponsorToSynchronizeList();
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            // Nothing
        }
    }

    /**
     * onSuccess fires once the pending queue is empty, and onError receives the form whose
     * submission failed.
     */
    public interface FormSynchronizationCallback {
        void onSuccess();
        void onError(FormToSynchronize formToSynchronize);
    }

    //endregion
}
