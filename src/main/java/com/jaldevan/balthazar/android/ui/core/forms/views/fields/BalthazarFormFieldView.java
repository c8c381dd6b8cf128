package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

/**
 * A form field widget: holds the user's value and shows the field's error state.
 */
public interface BalthazarFormFieldView {

    @Nullable
    FormFieldValue getValue();

    void setValue(@Nullable FormFieldValue formFieldValue);

    void setErrorState(boolean isInError, @Nullable String errorMessage);
}
