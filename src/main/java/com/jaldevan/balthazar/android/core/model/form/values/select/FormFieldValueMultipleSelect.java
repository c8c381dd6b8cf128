/*
 * Value of a select field where several options can be picked, with the sub-field values of each
 * picked option.
 */
package com.jaldevan.balthazar.android.core.model.form.values.select;

import com.google.auto.value.AutoValue;

import java.util.List;
import java.util.Map;

@AutoValue
public abstract class FormFieldValueMultipleSelect extends FormFieldValueSelect {

    @Override
    public abstract List<String> value();

    /**
     * Keyed by option value; options without sub-field values have no entry.
     */
    public abstract Map<String, List<String>> subFieldValues();

    public static FormFieldValueMultipleSelect create(List<String> value, Map<String, List<String>> subFieldValues) {
        return new AutoValue_FormFieldValueMultipleSelect(value, subFieldValues);
    }

    @Override
    public List<String> subFieldValuesForOption(String optionValue) {
        // Looks only in the map, not in value(). With value [a, b] and map {a=[x]}, asking for a
        // gives [x] and asking for b gives null.
        return subFieldValues().get(optionValue);
    }
}
