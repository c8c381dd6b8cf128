package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

import java.lang.ref.WeakReference;

/**
 * Forwards an exam category's progression and its category to a weakly held caller; the result is
 * dropped once the caller is gone.
 */
public class ExamProgressionContentCallback implements ContentCallback<Progression> {

    private final WeakReference<ExamProgressionContentCallbackCaller> callerWeak;
    private final Category category;

    public ExamProgressionContentCallback(ExamProgressionContentCallbackCaller caller, Category category) {
        this.callerWeak = new WeakReference<>(caller);
        this.category = category;
    }

    @Override
    public void onContentRetrieved(Progression content) {
        ExamProgressionContentCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetExamProgressionCompleted(category, content);
        }
    }
}
