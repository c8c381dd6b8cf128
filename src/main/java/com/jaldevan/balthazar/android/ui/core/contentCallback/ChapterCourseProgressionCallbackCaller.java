/*
 * Receives a category's progression from ChapterCourseProgressionCallback, which passes the
 * category it was built with alongside the retrieved progression.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;

public interface ChapterCourseProgressionCallbackCaller {
    void onChapterCourseProgressionCompleted(Category category, CategoryContentProgression progression);
}
