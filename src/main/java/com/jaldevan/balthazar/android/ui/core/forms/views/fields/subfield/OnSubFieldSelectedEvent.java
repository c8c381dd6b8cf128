/*
 * Immutable message from the sub-field presenter to EventBus subscribers. It holds the select
 * field, the option whose sub-field was shown, and the chosen values.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;

import java.util.List;

/**
 * Posted on the default EventBus when the sub-field dialog closes. The values are null when the
 * dialog was cancelled.
 */
public class OnSubFieldSelectedEvent {

    private final FormField formField;
    private final FormFieldOption formFieldOption;
    /**
     * Empty, not null, when the user validated with nothing chosen.
     */
    private final List<String> selectedSubFieldOptions;

    /**
     * Stores the list as given, so later changes the caller makes to it show through.
     */
    public OnSubFieldSelectedEvent(FormField formField, FormFieldOption formFieldOption, @Nullable List<String> selectedSubFieldOptions) {
        this.formField = formField;
        this.formFieldOption = formFieldOption;
        this.selectedSubFieldOptions = selectedSubFieldOptions;
    }

    public FormField formField() {
        return formField;
    }

    public FormFieldOption formFieldOption() {
        return formFieldOption;
    }

    @Nullable
    public List<String> selectedSubFieldOptions() {
        return selectedSubFieldOptions;
    }
}
