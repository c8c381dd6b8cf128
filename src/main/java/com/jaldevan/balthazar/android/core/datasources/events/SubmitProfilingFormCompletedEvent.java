/*
 * Completion event for a profiling form submission: the no-argument constructor passes no error to
 * BaseEvent, while the other forwards the given Error.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;

public class SubmitProfilingFormCompletedEvent extends BaseEvent {

    public SubmitProfilingFormCompletedEvent() {
        super();
    }

    public SubmitProfilingFormCompletedEvent(Error error) {
        super(error);
    }
}
