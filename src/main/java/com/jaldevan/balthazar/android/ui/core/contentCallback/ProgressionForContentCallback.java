package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

import java.lang.ref.WeakReference;

/**
 * Forwards the progression of one content to a weakly held caller; the result is dropped once the
 * caller is gone.
 */
public class ProgressionForContentCallback implements ContentCallback<Progression> {

    private final WeakReference<ProgressionForContentCallbackCaller> callerWeak;

    public ProgressionForContentCallback(ProgressionForContentCallbackCaller caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    @Override
    public void onContentRetrieved(Progression content) {
        ProgressionForContentCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetProgressionForContentCompleted(content);
        }
    }
}
