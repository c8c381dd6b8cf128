package com.jaldevan.balthazar.android.core.model.form;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Result of validating one field value, with the message to show when it is invalid.
 */
@AutoValue
public abstract class FormFieldValidationState {

    public abstract FormField formField();

    public abstract boolean isValid();

    @Nullable
    public abstract String errorMessage();

    public static FormFieldValidationState create(FormField formField, boolean valid, String errorMessage) {
        return new AutoValue_FormFieldValidationState(formField, valid, errorMessage);
    }
}
