/*
 * Counts home openings in shared preferences and reports the podcast reminder as due once the
 * count reaches 3. consumeCounter resets the count, and disable stops both counting and reporting.
 * Both values live under fixed keys in the preferences from SharedPreferencesUtils, through a
 * lazily created single instance.
 */
package com.jaldevan.balthazar.android.core.counter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

/**
 * Counts home openings in SharedPreferences until the podcast reminder is due. Once disabled it
 * never reports it due again.
 */
public class PodcastCounterManager {

    private static PodcastCounterManager sInstance = null;

    private static final String OPENING_HOME_COUNTER_KEY = "com.jaldevan.balthazar.android.core.counter.PodcastCounterManager.numberOfHomeOpened";
    private static final String DISABLED_KEY = "com.jaldevan.balthazar.android.core.counter.PodcastCounterManager.disabled";

    /**
     * For example, after three addHomeOpened calls the stored count is 3, and shouldConsumeCounter
     * turns true.
     */
    private static final int HOME_OPENED_THRESHOLD = 3;

    private final SharedPreferences sharedPreferences;

    public static PodcastCounterManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new PodcastCounterManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private PodcastCounterManager(@NonNull Context context) {
        sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
    }

    public void addHomeOpened() {
        if (!isDisabled()) {
            // Reads, then writes the count through apply. A missing key counts as 0, so the first
            // call stores 1.
            sharedPreferences.edit().putInt(OPENING_HOME_COUNTER_KEY, sharedPreferences.getInt(OPENING_HOME_COUNTER_KEY, 0) + 1).apply();
        }
    }

    public boolean shouldConsumeCounter() {
        return !isDisabled() && sharedPreferences.getInt(OPENING_HOME_COUNTER_KEY, 0) >= HOME_OPENED_THRESHOLD;
    }

    public void consumeCounter() {
        // Leaves DISABLED_KEY untouched. The count restarts from 0 on the next addHomeOpened.
        sharedPreferences.edit().remove(OPENING_HOME_COUNTER_KEY).apply();
    }

    public void disable() {
        // No method here sets the flag back to false, so disabling is permanent for this
        // preferences file.
        sharedPreferences.edit().putBoolean(DISABLED_KEY, true).apply();
    }

    private boolean isDisabled() {
        return sharedPreferences.getBoolean(DISABLED_KEY, false);
    }
}
