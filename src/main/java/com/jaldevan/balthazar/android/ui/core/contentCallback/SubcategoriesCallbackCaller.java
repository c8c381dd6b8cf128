/*
 * A class cannot implement both this and CategoryChildrenCallbackCaller, since both methods erase
 * to onGetCategoryChildrenCompleted(List).
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Category;

import java.util.List;

/**
 * Receives a category's subcategories.
 */
public interface SubcategoriesCallbackCaller {
    void onGetCategoryChildrenCompleted(List<Category> content);
}
