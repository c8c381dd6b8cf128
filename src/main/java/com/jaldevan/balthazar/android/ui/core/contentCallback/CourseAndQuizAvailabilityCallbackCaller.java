package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;

/**
 * Receives which courses and quizzes a category holds.
 */
public interface CourseAndQuizAvailabilityCallbackCaller {
    void onGetCourseAndQuizAvailabilityCompleted(CourseAndQuizAvailabilityCategoryWrapper content);
}
