/*
 * Stores the wall-clock time a job quiz was last opened as one long in the app's shared
 * preferences. addJobQuizOpened overwrites it, getLastOpenedJobQuizTime reads it, and
 * consumeQuizCounter removes it. A single lazily created instance holds the preferences.
 */
package com.jaldevan.balthazar.android.core.counter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

/**
 * Keeps the time a job quiz was last opened, in SharedPreferences, until it is consumed.
 */
public class JobCounterManager {

    private static JobCounterManager sInstance = null;

    private static final String LAST_OPENED_JOB_QUIZ_TIME_KEY = "com.jaldevan.balthazar.android.core.counter.JobCounterManager.lastOpenedJobQuizTime";

    private final SharedPreferences sharedPreferences;

    /**
     * The instance wraps the application context, so the static field does not hold the caller's
     * Activity.
     */
    public static JobCounterManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new JobCounterManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private JobCounterManager(@NonNull Context context) {
        sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
    }

    public void addJobQuizOpened() {
        // apply writes asynchronously. A later open replaces the earlier time rather than adding
        // to it.
        sharedPreferences.edit().putLong(LAST_OPENED_JOB_QUIZ_TIME_KEY, System.currentTimeMillis()).apply();
    }

    /**
     * 0 when no job quiz was opened since the last consumeQuizCounter.
     */
    public long getLastOpenedJobQuizTime() {
        return sharedPreferences.getLong(LAST_OPENED_JOB_QUIZ_TIME_KEY, 0);
    }

    public void consumeQuizCounter() {
        // Removing the key makes later reads fall back to the default of 0.
        sharedPreferences.edit().remove(LAST_OPENED_JOB_QUIZ_TIME_KEY).apply();
    }
}
