package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Category;

import java.util.List;
import java.lang.ref.WeakReference;

/**
 * Forwards the study content categories to a weakly held caller; the result is dropped once the
 * caller is gone.
 */
public class StudyContentCategoryListCallback implements ContentCallback<List<Category>> {

    private final WeakReference<StudyContentCategoryListCallbackCaller> callerWeak;

    public StudyContentCategoryListCallback(StudyContentCategoryListCallbackCaller caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    @Override
    public void onContentRetrieved(List<Category> content) {
        StudyContentCategoryListCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetStudyContentCategoryListCompleted(content);
        }
    }
}
