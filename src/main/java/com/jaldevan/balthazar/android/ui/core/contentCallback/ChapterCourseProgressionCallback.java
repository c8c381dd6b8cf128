/*
 * Relays a category's content progression, once a datasource has retrieved it, to a UI caller
 * along with the category it was requested for. The caller is held only weakly, so a pending
 * request does not keep a closed screen in memory.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;

import java.lang.ref.WeakReference;

public class ChapterCourseProgressionCallback implements ContentCallback<CategoryContentProgression> {

    private final WeakReference<ChapterCourseProgressionCallbackCaller> callerWeak;
    private final Category category;

    public ChapterCourseProgressionCallback(ChapterCourseProgressionCallbackCaller caller, Category category) {
        this.callerWeak = new WeakReference<>(caller);
        this.category = category;
    }

    @Override
    public void onContentRetrieved(CategoryContentProgression content) {
        // If the caller has been garbage-collected, the result is dropped silently.
        ChapterCourseProgressionCallbackCaller caller = this.callerWeak.get();
        if (caller != null) {
            caller.onChapterCourseProgressionCompleted(category, content);
        }
    }

}
