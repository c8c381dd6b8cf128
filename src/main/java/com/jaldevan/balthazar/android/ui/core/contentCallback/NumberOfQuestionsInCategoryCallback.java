package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Category;

import java.lang.ref.WeakReference;

/**
 * Forwards the number of questions in a category and its category to a weakly held caller; the
 * result is dropped once the caller is gone.
 */
public class NumberOfQuestionsInCategoryCallback implements ContentCallback<Integer> {

    private final WeakReference<NumberOfQuestionsInCategoryCallbackCaller> callerWeak;
    private final Category category;

    public NumberOfQuestionsInCategoryCallback(NumberOfQuestionsInCategoryCallbackCaller caller, Category category) {
        this.callerWeak = new WeakReference<>(caller);
        this.category = category;
    }

    @Override
    public void onContentRetrieved(Integer content) {
        NumberOfQuestionsInCategoryCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetNumberOfQuestionsInCategoryCompleted(category, content);
        }
    }
}
