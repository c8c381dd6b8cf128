package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

import java.util.List;
import java.lang.ref.WeakReference;

/**
 * Forwards the progressions of a category to a weakly held caller; the result is dropped once the
 * caller is gone.
 */
public class ProgressionForCategoryCallback implements ContentCallback<List<Progression>> {

    private final WeakReference<ProgressionForCategoryCallbackCaller> callerWeak;

    public ProgressionForCategoryCallback(ProgressionForCategoryCallbackCaller caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    @Override
    public void onContentRetrieved(List<Progression> content) {
        ProgressionForCategoryCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onProgressionForCategoryCompleted(content);
        }
    }
}
