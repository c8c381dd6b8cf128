/*
 * Result event for the signup form request: either the Form, or an Error with a null form.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.Form;

public class GetSignupFormCompletedEvent extends BaseEvent {

    private final Form form;

    public GetSignupFormCompletedEvent(Form form) {
        this.form = form;
    }

    public GetSignupFormCompletedEvent(Error error) {
        super(error);
        this.form = null;
    }

    public Form form() {
        return form;
    }
}
