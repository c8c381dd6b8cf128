package com.jaldevan.balthazar.android.core.model.content.progression;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.job.Job;

/**
 * How many questions of a job test are answered, out of all its questions.
 */
@AutoValue
public abstract class JobTestProgression {

    public static JobTestProgression create(Job job, ContentChild context, int numberOfQuestionTotal, int numberOfQuestionAnswered) {
        return new AutoValue_JobTestProgression(job, context, numberOfQuestionTotal, numberOfQuestionAnswered);
    }

    public abstract Job job();

    public abstract ContentChild context();

    public abstract int numberOfQuestionTotal();

    public abstract int numberOfQuestionAnswered();

    public boolean isStarted() {
        return numberOfQuestionAnswered() > 0;
    }

    /**
     * True once every question has a correct answer; a test with no question is never finished.
     */
    public boolean isFinished() {
        return numberOfQuestionTotal() > 0 && numberOfQuestionAnswered() >= numberOfQuestionTotal();
    }
}
