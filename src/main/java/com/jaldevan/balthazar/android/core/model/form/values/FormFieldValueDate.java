/*
 * Field value holding a date.
 */
package com.jaldevan.balthazar.android.core.model.form.values;

import com.google.auto.value.AutoValue;

import java.util.Date;

@AutoValue
public abstract class FormFieldValueDate extends FormFieldValue {

    @Override
    public abstract Date value();

    public static FormFieldValueDate create(Date value) {
        return new AutoValue_FormFieldValueDate(value);
    }
}
