package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Post;

import java.util.List;
import java.lang.ref.WeakReference;

/**
 * Forwards a category's posts to a weakly held caller; the result is dropped once the caller is
 * gone.
 */
public class CategoryPostCallback implements ContentCallback<List<Post>> {

    private final WeakReference<CategoryPostCallbackCaller> callerWeak;

    public CategoryPostCallback(CategoryPostCallbackCaller caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    @Override
    public void onContentRetrieved(List<Post> content) {
        CategoryPostCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetCategoryPostChildrenCompleted(content);
        }
    }
}
