package com.jaldevan.balthazar.android.core.model.content.progression;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.job.Job;

import java.util.List;

/**
 * Result of a job test: comments of passed and failed skills, each skill's result and the overall
 * compatibility in percent.
 */
@AutoValue
public abstract class JobTestResult {

    public static JobTestResult create(Job job, List<String> positiveComments, List<String> negativeComments, List<JobTestSkillResult> results, int compatibility) {
        return new AutoValue_JobTestResult(job, positiveComments, negativeComments, results, compatibility);
    }

    public abstract Job job();

    public abstract List<String> positiveComments();

    public abstract List<String> negativeComments();

    public abstract List<JobTestSkillResult> results();

    public abstract int compatibility();
}
