package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Category;

/**
 * Receives the number of questions in a category along with that category.
 */
public interface NumberOfQuestionsInCategoryCallbackCaller {
    void onGetNumberOfQuestionsInCategoryCompleted(Category category, int content);
}
