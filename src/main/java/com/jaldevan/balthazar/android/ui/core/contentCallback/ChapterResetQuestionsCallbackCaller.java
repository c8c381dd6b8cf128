package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;

/**
 * Receives the progression left after a questions reset, with the list item it was asked for.
 */
public interface ChapterResetQuestionsCallbackCaller<T> {
    void onResetQuestionsCompleted(T item, CategoryContentProgression newProgression);
}
