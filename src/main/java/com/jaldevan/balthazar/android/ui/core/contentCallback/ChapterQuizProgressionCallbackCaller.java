package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;

/**
 * Receives a category's quiz progression along with that category.
 */
public interface ChapterQuizProgressionCallbackCaller {
    void onChapterQuizProgressionCompleted(Category category, CategoryContentProgression content);
}
