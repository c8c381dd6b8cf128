package com.jaldevan.balthazar.android.core.ratingDialog;

/**
 * What made the rating dialog due; threshold is the count of that action that triggers it.
 */
public enum RatingDialogDisplayReason {

    QUIZ_FINISHED("quiz_finished", 5),
    COURSE_FINISHED("course_finished", 5),
    EXAM_FINISHED("exam_finished", 2),
    HOME_OPENED("app_opening", 10),
    SHARING("sharing", 2);

    private final String analyticsValue;
    private final int threshold;

    RatingDialogDisplayReason(String analyticsValue, int threshold) {
        this.analyticsValue = analyticsValue;
        this.threshold = threshold;
    }

    public String analyticsValue() {
        return analyticsValue;
    }

    public int threshold() {
        return threshold;
    }
}
