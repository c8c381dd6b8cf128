package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Category;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Forwards a category's icon file and its category to a weakly held caller; the result is dropped
 * once the caller is gone.
 */
public class IconCallback implements ContentCallback<File> {

    private final WeakReference<IconCallbackCaller> callerWeak;
    private final Category category;

    public IconCallback(IconCallbackCaller caller, Category category) {
        this.callerWeak = new WeakReference<>(caller);
        this.category = category;
    }

    @Override
    public void onContentRetrieved(File content) {
        IconCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetCategoryIconCompleted(category, content);
        }
    }
}
