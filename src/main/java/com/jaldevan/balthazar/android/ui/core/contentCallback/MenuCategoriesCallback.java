package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Category;

import java.util.List;
import java.lang.ref.WeakReference;

/**
 * Forwards the menu categories to a weakly held caller; the result is dropped once the caller is
 * gone.
 */
public class MenuCategoriesCallback implements ContentCallback<List<Category>> {

    private final WeakReference<MenuCategoriesCallbackCaller> callerWeak;

    public MenuCategoriesCallback(MenuCategoriesCallbackCaller caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    @Override
    public void onContentRetrieved(List<Category> content) {
        MenuCategoriesCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetCategoriesInMenuCompleted(content);
        }
    }
}
