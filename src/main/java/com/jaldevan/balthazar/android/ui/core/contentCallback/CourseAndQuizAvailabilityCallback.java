package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;

import java.lang.ref.WeakReference;

/**
 * Forwards which courses and quizzes a category holds to a weakly held caller; the result is
 * dropped once the caller is gone.
 */
public class CourseAndQuizAvailabilityCallback implements ContentCallback<CourseAndQuizAvailabilityCategoryWrapper> {

    private final WeakReference<CourseAndQuizAvailabilityCallbackCaller> callerWeak;

    public CourseAndQuizAvailabilityCallback(CourseAndQuizAvailabilityCallbackCaller caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    @Override
    public void onContentRetrieved(CourseAndQuizAvailabilityCategoryWrapper content) {
        CourseAndQuizAvailabilityCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetCourseAndQuizAvailabilityCompleted(content);
        }
    }
}
