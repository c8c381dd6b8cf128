package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;

import java.util.List;
import java.lang.ref.WeakReference;

/**
 * Forwards a category's posts with their logos to a weakly held caller; the result is dropped once
 * the caller is gone.
 */
public class CategoryPostWithLogoCallback implements ContentCallback<List<PostWithLogo>> {

    private final WeakReference<CategoryPostWithLogoCallbackCaller> callerWeak;

    public CategoryPostWithLogoCallback(CategoryPostWithLogoCallbackCaller caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    @Override
    public void onContentRetrieved(List<PostWithLogo> content) {
        CategoryPostWithLogoCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetCategoryPostWithLogoChildrenCompleted(content);
        }
    }
}
