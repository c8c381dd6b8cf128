package com.jaldevan.balthazar.android.core.model.form.values.select;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

import java.util.List;

/**
 * Chosen option values of a select field, with the sub-field values chosen for each option.
 */
public abstract class FormFieldValueSelect extends FormFieldValue {

    /**
     * Null when the option is not chosen or has no sub-field values.
     */
    @Nullable
    public abstract List<String> subFieldValuesForOption(String optionValue);
}
