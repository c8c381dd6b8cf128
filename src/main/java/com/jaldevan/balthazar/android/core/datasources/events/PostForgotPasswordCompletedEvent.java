/*
 * Result of the forgot-password request with no payload. Only the presence of an Error tells
 * success from failure.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.error.Error;

public class PostForgotPasswordCompletedEvent extends BaseEvent {

    public PostForgotPasswordCompletedEvent() {
        super();
    }

    public PostForgotPasswordCompletedEvent(Error error) {
        super(error);
    }
}
