/*
 * Field value holding a string.
 */
package com.jaldevan.balthazar.android.core.model.form.values;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class FormFieldValueString extends FormFieldValue {

    @Override
    public abstract String value();

    public static FormFieldValueString create(String value) {
        return new AutoValue_FormFieldValueString(value);
    }
}
