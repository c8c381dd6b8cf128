package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;

import java.lang.ref.WeakReference;

/**
 * Forwards an event to a weakly held caller; the result is dropped once the caller is gone.
 */
public class EventCallback implements ContentCallback<EventWithLogo> {

    private final WeakReference<EventCallbackCaller> callerWeak;

    public EventCallback(EventCallbackCaller caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    @Override
    public void onContentRetrieved(EventWithLogo content) {
        EventCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetEventCompleted(content);
        }
    }
}
