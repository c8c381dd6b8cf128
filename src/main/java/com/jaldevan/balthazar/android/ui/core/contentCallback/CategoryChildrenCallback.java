package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Content;

import java.util.List;
import java.lang.ref.WeakReference;

/**
 * Forwards a category's children (subcategories and contents) to a weakly held caller; the result
 * is dropped once the caller is gone.
 */
public class CategoryChildrenCallback implements ContentCallback<List<Content>> {

    private final WeakReference<CategoryChildrenCallbackCaller> callerWeak;

    public CategoryChildrenCallback(CategoryChildrenCallbackCaller caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    @Override
    public void onContentRetrieved(List<Content> content) {
        CategoryChildrenCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetCategoryChildrenCompleted(content);
        }
    }
}
