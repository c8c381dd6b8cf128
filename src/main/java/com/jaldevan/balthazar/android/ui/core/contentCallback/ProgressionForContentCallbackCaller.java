package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

/**
 * Receives the progression of one content.
 */
public interface ProgressionForContentCallbackCaller {
    void onGetProgressionForContentCompleted(Progression content);
}
