/*
 * Bundles a job test's overall counts with one entry per question in a single value. AutoValue
 * rejects null for either part.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class JobTestQuizProgression {

    public static JobTestQuizProgression create(JobTestProgression progression, List<JobTestQuestionProgression> questions) {
        return new AutoValue_JobTestQuizProgression(progression, questions);
    }

    public abstract JobTestProgression progression();

    public abstract List<JobTestQuestionProgression> questions();
}
