/*
 * Keeps one counter per display reason and a displayed flag in the app's SharedPreferences. The
 * add methods bump the counters, and shouldDisplayRatingDialog checks the flag and the thresholds.
 * setDialogDisplayed must be called once the dialog is shown, so that it stops being due.
 */
package com.jaldevan.balthazar.android.core.ratingDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

/**
 * Counts the actions that make the app rating dialog due, in SharedPreferences. Once the dialog
 * has been displayed it is never due again.
 */
public class RatingDialogManager {

    /**
     * Counter keys end with the enum constant's name, so renaming a constant starts its count from
     * 0.
     */
    private static final String COUNTER_KEY_PREFIX = "com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager.counter.";
    private static final String DIALOG_DISPLAYED_KEY = "com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager.dialogDisplayed";

    private static RatingDialogManager sInstance = null;

    private final SharedPreferences sharedPreferences;

    public static RatingDialogManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            // Keeps the application context, so the singleton does not hold on to the activity or
            // service passed in.
            sInstance = new RatingDialogManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private RatingDialogManager(@NonNull Context context) {
        sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
    }

    public void addQuizFinished() {
        increment(RatingDialogDisplayReason.QUIZ_FINISHED);
    }

    public void addCourseFinished() {
        increment(RatingDialogDisplayReason.COURSE_FINISHED);
    }

    public void addExamFinished() {
        increment(RatingDialogDisplayReason.EXAM_FINISHED);
    }

    public void addHomeOpened() {
        increment(RatingDialogDisplayReason.HOME_OPENED);
    }

    public void addSharing() {
        increment(RatingDialogDisplayReason.SHARING);
    }

    public boolean shouldDisplayRatingDialog() {
        // getDisplayDialogReason on its own ignores the displayed flag, so it still returns a
        // reason after the dialog was shown.
        return !sharedPreferences.getBoolean(DIALOG_DISPLAYED_KEY, false) && getDisplayDialogReason() != null;
    }

    /**
     * The first reason, in declaration order, whose count reached its threshold; null when none
     * did.
     */
    @Nullable
    public RatingDialogDisplayReason getDisplayDialogReason() {
        for (RatingDialogDisplayReason reason : RatingDialogDisplayReason.values()) {
            // A missing counter reads 0. For example, after ten addHomeOpened calls HOME_OPENED is
            // due, unless an earlier reason has already reached its threshold.
            if (sharedPreferences.getInt(COUNTER_KEY_PREFIX + reason.name(), 0) >= reason.threshold()) {
                return reason;
            }
        }
        return null;
    }

    public void setDialogDisplayed() {
        sharedPreferences.edit().putBoolean(DIALOG_DISPLAYED_KEY, true).apply();
    }

    private void increment(RatingDialogDisplayReason reason) {
        String key = COUNTER_KEY_PREFIX + reason.name();
        // apply updates the in-memory value at once and writes it to disk in the background.
        // Counters are never reset here.
        sharedPreferences.edit().putInt(key, sharedPreferences.getInt(key, 0) + 1).apply();
    }
}
