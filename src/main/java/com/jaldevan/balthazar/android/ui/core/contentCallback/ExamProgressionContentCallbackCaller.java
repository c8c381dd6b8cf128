package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

/**
 * Receives an exam category's progression along with that category.
 */
public interface ExamProgressionContentCallbackCaller {
    void onGetExamProgressionCompleted(Category category, Progression content);
}
