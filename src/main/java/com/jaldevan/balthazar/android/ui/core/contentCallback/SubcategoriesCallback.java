package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Category;

import java.util.List;
import java.lang.ref.WeakReference;

/**
 * Forwards a category's subcategories to a weakly held caller; the result is dropped once the
 * caller is gone.
 */
public class SubcategoriesCallback implements ContentCallback<List<Category>> {

    private final WeakReference<SubcategoriesCallbackCaller> callerWeak;

    public SubcategoriesCallback(SubcategoriesCallbackCaller caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    @Override
    public void onContentRetrieved(List<Category> content) {
        SubcategoriesCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetCategoryChildrenCompleted(content);
        }
    }
}
