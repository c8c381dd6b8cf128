/*
 * Value of a select field where one option is picked, with that option's sub-field values.
 */
package com.jaldevan.balthazar.android.core.model.form.values.select;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class FormFieldValueSingleSelect extends FormFieldValueSelect {

    @Override
    public abstract String value();

    public abstract List<String> subFieldValues();

    public static FormFieldValueSingleSelect create(String value, List<String> subFieldValues) {
        return new AutoValue_FormFieldValueSingleSelect(value, subFieldValues);
    }

    @Override
    public List<String> subFieldValuesForOption(String optionValue) {
        // With value a and sub-field values [x], asking for a gives [x]. Any other option gives
        // null, and so does a null option.
        return value().equals(optionValue) ? subFieldValues() : null;
    }
}
