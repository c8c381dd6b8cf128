/*
 * Single entry point that forwards user-activity events to the per-feature counter managers it
 * holds. Each event reaches only the managers that track it: quiz and course completions go to the
 * rating and situational-form counters, home openings also reach the podcast counter, and job quiz
 * openings go only to the job counter. The getters expose the same sub-manager instances for
 * reading or resetting their counts.
 */
package com.jaldevan.balthazar.android.core.counter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;

public class CounterManager {

    private static CounterManager sInstance;

    private RatingDialogManager ratingManager;
    private SituationalFormCounterManager situationalFormManager;
    private JobCounterManager jobCounterManager;
    private PodcastCounterManager podcastCounterManager;

    /**
     * The application context is kept rather than the caller's, so the long-lived singleton and
     * its sub-managers hold no Activity; only the first caller's context is ever used.
     */
    public static CounterManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new CounterManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private CounterManager(@NonNull Context context) {
        // Each sub-manager comes from its own getInstance, so the instances here are the same ones
        // other code gets directly.
        ratingManager = RatingDialogManager.getInstance(context);
        situationalFormManager = SituationalFormCounterManager.getInstance(context);
        jobCounterManager = JobCounterManager.getInstance(context);
        podcastCounterManager = PodcastCounterManager.getInstance(context);
    }


    @NonNull
    public RatingDialogManager ratingManager() {
        return ratingManager;
    }

    @NonNull
    public SituationalFormCounterManager situationalFormManager() {
        return situationalFormManager;
    }

    @NonNull
    public JobCounterManager jobCounterManager() {
        return jobCounterManager;
    }

    @NonNull
    public PodcastCounterManager podcastCounterManager() {
        return podcastCounterManager;
    }


    /**
     * ACTIONS
     */

    public void addQuizFinished() {
        // Quiz completions count toward the rating dialog and the situational form, but not toward
        // the job or podcast counters.
        ratingManager.addQuizFinished();
        situationalFormManager.addQuizFinished();
    }

    public void addCourseFinished() {
        ratingManager.addCourseFinished();
        situationalFormManager.addCourseFinished();
    }

    public void addHomeOpened() {
        ratingManager.addHomeOpened();
        situationalFormManager.addHomeOpened();
        // Home openings are the only event that reaches three counters.
        podcastCounterManager.addHomeOpened();
    }

    public void addJobQuizOpened() {
        // Job quiz openings are tracked only by the job counter.
        jobCounterManager.addJobQuizOpened();
    }

}
