/*
 * Base of datasource result events. A subclass passes an Error to report failure, or nothing for
 * success, and isSuccessful only checks that the error is null.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;

/**
 * A datasource result: successful when it carries no error.
 */
public abstract class BaseEvent {

    private final Error error;

    protected BaseEvent() {
        this(null);
    }

    protected BaseEvent(Error error) {
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public Error error() {
        return error;
    }
}
