/*
 * QuizCallback passes the retrieved quiz here while the caller is still reachable.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Quiz;

/**
 * Receives a quiz.
 */
public interface QuizCallbackCaller {
    void onGetQuizCompleted(Quiz content);
}
