package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Quiz;

import java.lang.ref.WeakReference;

/**
 * Forwards a quiz to a weakly held caller; the result is dropped once the caller is gone.
 */
public class QuizCallback implements ContentCallback<Quiz> {

    private final WeakReference<QuizCallbackCaller> callerWeak;

    public QuizCallback(QuizCallbackCaller caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    @Override
    public void onContentRetrieved(Quiz content) {
        QuizCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetQuizCompleted(content);
        }
    }
}
