package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;

import java.lang.ref.WeakReference;

/**
 * Forwards the progression left after a questions reset, with the list item it was asked for, to
 * a weakly held caller; the result is dropped once the caller is gone.
 */
public class ChapterResetQuestionsCallback<T> implements ContentCallback<CategoryContentProgression> {

    private final WeakReference<ChapterResetQuestionsCallbackCaller<T>> callerWeak;
    private final T item;

    public ChapterResetQuestionsCallback(ChapterResetQuestionsCallbackCaller<T> caller, T item) {
        this.callerWeak = new WeakReference<>(caller);
        this.item = item;
    }

    @Override
    public void onContentRetrieved(CategoryContentProgression content) {
        ChapterResetQuestionsCallbackCaller<T> caller = callerWeak.get();
        if (caller != null) {
            caller.onResetQuestionsCompleted(item, content);
        }
    }
}
