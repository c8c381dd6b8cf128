/*
 * Field value holding a boolean.
 */
package com.jaldevan.balthazar.android.core.model.form.values;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class FormFieldValueBoolean extends FormFieldValue {

    @Override
    public abstract Boolean value();

    /**
     * Takes a primitive, so the boxed value() is never null.
     */
    public static FormFieldValueBoolean create(boolean value) {
        return new AutoValue_FormFieldValueBoolean(value);
    }
}
