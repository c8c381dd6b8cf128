/*
 * The three answers to the rating dialog, each with the string reported to analytics for it.
 */
package com.jaldevan.balthazar.android.core.ratingDialog;

public enum RatingDialogAnswer {

    POSITIVE("yes"),
    NEGATIVE("no"),
    CANCEL("cancel");

    private final String analyticsValue;

    RatingDialogAnswer(String analyticsValue) {
        this.analyticsValue = analyticsValue;
    }

    public String analyticsValue() {
        return analyticsValue;
    }
}
