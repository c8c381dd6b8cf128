package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Content;

import java.util.List;

/**
 * Receives a category's children (subcategories and contents).
 */
public interface CategoryChildrenCallbackCaller {
    void onGetCategoryChildrenCompleted(List<Content> content);
}
