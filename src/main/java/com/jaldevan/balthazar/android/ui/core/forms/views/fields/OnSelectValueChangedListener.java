package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.View;

import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

/**
 * Also told which option of a select field has just been selected.
 */
public interface OnSelectValueChangedListener extends OnValueChangedListener {

    void onSelectOptionSelected(View formFieldView, FormFieldValue formFieldValue, String optionValue);
}
