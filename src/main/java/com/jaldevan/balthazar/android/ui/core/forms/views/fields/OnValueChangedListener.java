package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.View;

import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

/**
 * Told by a field widget of each new value and of focus changes.
 */
public interface OnValueChangedListener {

    void onValueChanged(View formFieldView, FormFieldValue newValue);

    void onFocusChanged(View formFieldView, boolean hasFocus);
}
