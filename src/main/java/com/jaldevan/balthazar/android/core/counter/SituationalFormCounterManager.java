/*
 * Keeps three persistent usage counters, for quizzes finished, courses finished and home openings,
 * and reports when any of them reaches its threshold. Thresholds are read once at construction
 * from stored configuration keys, with built-in defaults used when a key is missing or not
 * positive. Counters are restored from SharedPreferences, so they survive restarts, and each add
 * method updates memory and storage together. Callers check shouldConsumeCounter and then call
 * consumeCounter, which resets all three counters at once.
 */
package com.jaldevan.balthazar.android.core.counter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

public class SituationalFormCounterManager {


    private static SituationalFormCounterManager sInstance = null;

    private static final String FINISHED_QUIZ_COUNTER_KEY = "com.jaldevan.balthazar.android.core.counter.SituationalFormCounterManager.numberOfQuizFinished";
    private static final String FINISHED_COURSE_COUNTER_KEY = "com.jaldevan.balthazar.android.core.counter.SituationalFormCounterManager.numberOfCourseFinished";
    private static final String OPENING_HOME_COUNTER_KEY = "com.jaldevan.balthazar.android.core.counter.SituationalFormCounterManager.numberOfHomeOpened";

    /**
     * Defaults used when the stored configuration is absent or not positive.
     */
    private static final int FINISHED_COURSE_THRESHOLD = 10;
    private static final int FINISHED_QUIZ_THRESHOLD = 10;
    private static final int HOME_OPENED_THRESHOLD = 5;

    /**
     * These initializers are overwritten by setUpThreshold during construction.
     */
    private int finishedCourseThreshold = FINISHED_COURSE_THRESHOLD;
    private int finishedQuizThreshold = FINISHED_QUIZ_THRESHOLD;
    private int homeOpenedThreshold = HOME_OPENED_THRESHOLD;
    /**
     * In-memory copies of the stored counts; every add method writes the new value back.
     */
    private int numberOfQuizFinished;
    private int numberOfCourseFinished;
    private int numberOfHomeOpened;
    private final SharedPreferences sharedPreferences;


    public static SituationalFormCounterManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new SituationalFormCounterManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private SituationalFormCounterManager(@NonNull Context context) {
        // Preferences must be assigned first, because both setUpThreshold and restoreCounterValues
        // read from them.
        sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
        setUpThreshold();
        restoreCounterValues();
    }

    private void setUpThreshold() {
        // Thresholds are read only here, so a changed configuration takes effect only when the
        // process builds a new instance.
        finishedCourseThreshold = sharedPreferences.getInt("com.jaldevan.balthazar.android.core.sharedPrefs.app_conf_nb_multi_sponsor_rules_nb_course", FINISHED_COURSE_THRESHOLD);
        finishedQuizThreshold = sharedPreferences.getInt("com.jaldevan.balthazar.android.core.sharedPrefs.app_conf_nb_multi_sponsor_rules_nb_quiz", FINISHED_QUIZ_THRESHOLD);
        homeOpenedThreshold = sharedPreferences.getInt("com.jaldevan.balthazar.android.core.sharedPrefs.app_conf_nb_multi_sponsor_rules_nb_app_opening", HOME_OPENED_THRESHOLD);
        // A stored value of 0 or -3 would make the threshold trivially met, so it falls back to
        // the default, for example 10.
        if (finishedCourseThreshold <= 0) {
            finishedCourseThreshold = FINISHED_COURSE_THRESHOLD;
        }
        if (finishedQuizThreshold <= 0) {
            finishedQuizThreshold = FINISHED_QUIZ_THRESHOLD;
        }
        if (homeOpenedThreshold <= 0) {
            homeOpenedThreshold = HOME_OPENED_THRESHOLD;
        }
    }

    private void restoreCounterValues() {
        // Counters never stored, or removed by consumeCounter, read back as 0.
        numberOfQuizFinished = sharedPreferences.getInt(FINISHED_QUIZ_COUNTER_KEY, 0);
        numberOfCourseFinished = sharedPreferences.getInt(FINISHED_COURSE_COUNTER_KEY, 0);
        numberOfHomeOpened = sharedPreferences.getInt(OPENING_HOME_COUNTER_KEY, 0);
    }

    public void addQuizFinished() {
        numberOfQuizFinished++;
        // The in-memory count is updated first, so shouldConsumeCounter sees it at once even
        // though apply writes to disk asynchronously.
        sharedPreferences.edit().putInt(FINISHED_QUIZ_COUNTER_KEY, numberOfQuizFinished).apply();
    }

    public void addCourseFinished() {
        numberOfCourseFinished++;
        sharedPreferences.edit().putInt(FINISHED_COURSE_COUNTER_KEY, numberOfCourseFinished).apply();
    }

    public void addHomeOpened() {
        numberOfHomeOpened++;
        sharedPreferences.edit().putInt(OPENING_HOME_COUNTER_KEY, numberOfHomeOpened).apply();
    }

    /**
     * Removing the keys and then restoring sets all three counters to 0, since missing keys read
     * as 0. This works at once because apply updates the in-memory preferences before the disk
     * write; thresholds are left untouched.
     */
    public void consumeCounter() {
        sharedPreferences.edit()
                .remove(FINISHED_QUIZ_COUNTER_KEY)
                .remove(FINISHED_COURSE_COUNTER_KEY)
                .remove(OPENING_HOME_COUNTER_KEY)
                .apply();
        restoreCounterValues();
    }

    private boolean hasPartners() {
        // Treated as true when the flag was never stored.
        return sharedPreferences.getBoolean("com.jaldevan.balthazar.android.core.sharedPrefs.hasPartners", true);
    }

    public boolean shouldConsumeCounter() {
        // Any single counter at or above its threshold is enough. With default thresholds, 5 home
        // openings and no quizzes or courses gives true. The result is always false when
        // hasPartners is false.
        return hasPartners() && (numberOfQuizFinished >= finishedQuizThreshold ||
                numberOfCourseFinished >= finishedCourseThreshold ||
                numberOfHomeOpened >= homeOpenedThreshold);
    }

}
