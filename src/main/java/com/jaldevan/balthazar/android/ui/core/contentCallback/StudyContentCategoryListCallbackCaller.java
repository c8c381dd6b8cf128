/*
 * StudyContentCategoryListCallback forwards the category list here in a single call while the
 * caller is still reachable.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Category;

import java.util.List;

/**
 * Receives the study content categories.
 */
public interface StudyContentCategoryListCallbackCaller {
    void onGetStudyContentCategoryListCompleted(List<Category> content);
}
