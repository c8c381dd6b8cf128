/*
 * Holds a sub-field's choices and the rules checked against the values picked in it.
 */
package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * Further choices asked once an option of a select field is picked.
 */
@AutoValue
public abstract class FormSubField implements Parcelable {

    @Nullable
    public abstract List<FormSubFieldOption> options();

    @Nullable
    public abstract List<FormFieldValidation> validation();

    /**
     * Both lists may be null, so readers must check them before iterating.
     */
    public static FormSubField create(List<FormSubFieldOption> options, List<FormFieldValidation> validation) {
        return new AutoValue_FormSubField(options, validation);
    }
}
