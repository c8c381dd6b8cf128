package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;

import java.lang.ref.WeakReference;

/**
 * Forwards a category's quiz progression and its category to a weakly held caller; the result is
 * dropped once the caller is gone.
 */
public class CategoryQuizProgressionCallback implements ContentCallback<CategoryContentProgression> {

    private final WeakReference<ChapterQuizProgressionCallbackCaller> callerWeak;
    private final Category category;

    public CategoryQuizProgressionCallback(ChapterQuizProgressionCallbackCaller caller, Category category) {
        this.callerWeak = new WeakReference<>(caller);
        this.category = category;
    }

    @Override
    public void onContentRetrieved(CategoryContentProgression content) {
        ChapterQuizProgressionCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onChapterQuizProgressionCompleted(category, content);
        }
    }
}
