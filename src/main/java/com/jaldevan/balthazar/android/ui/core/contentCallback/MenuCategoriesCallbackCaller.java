/*
 * MenuCategoriesCallback delivers the menu category list here unless the caller was already
 * garbage collected.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Category;

import java.util.List;

/**
 * Receives the menu categories.
 */
public interface MenuCategoriesCallbackCaller {
    void onGetCategoriesInMenuCompleted(List<Category> content);
}
