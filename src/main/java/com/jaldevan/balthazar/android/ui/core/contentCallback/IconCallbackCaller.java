package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Category;

import java.io.File;

/**
 * Receives a category's icon file along with that category.
 */
public interface IconCallbackCaller {
    void onGetCategoryIconCompleted(Category category, File content);
}
