package com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker;

import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;

/**
 * Posted on the default EventBus when an option is picked in the list picker.
 */
public class OnSelectListOptionSelectedEvent {

    private final FormFieldOption formFieldOption;

    public OnSelectListOptionSelectedEvent(FormFieldOption formFieldOption) {
        this.formFieldOption = formFieldOption;
    }

    public FormFieldOption formFieldOption() {
        return formFieldOption;
    }
}
