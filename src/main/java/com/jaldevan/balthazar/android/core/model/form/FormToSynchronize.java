package com.jaldevan.balthazar.android.core.model.form;

import com.google.auto.value.AutoValue;

import java.util.Map;

/**
 * Form values kept until they are sent, with the id and kind of the form they answer.
 */
@AutoValue
public abstract class FormToSynchronize {

    public abstract String formId();

    public abstract FormType formType();

    public abstract Map<String, Object> formValues();

    public static FormToSynchronize create(String formId, FormType formType, Map<String, Object> formValues) {
        return new AutoValue_FormToSynchronize(formId, formType, formValues);
    }
}
