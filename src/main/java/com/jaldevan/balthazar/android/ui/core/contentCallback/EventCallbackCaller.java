/*
 * EventCallback passes the event here unless the caller was already collected.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;

/**
 * Receives an event.
 */
public interface EventCallbackCaller {
    void onGetEventCompleted(EventWithLogo content);
}
