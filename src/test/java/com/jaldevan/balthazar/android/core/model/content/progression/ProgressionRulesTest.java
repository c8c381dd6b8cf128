/*
 * Pins the fallback each progression status parser uses for strings it does not know. Also checks
 * when a job test counts as started and when it counts as finished, judged by answers against its
 * question count.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.job.Job;

import org.junit.Test;

public class ProgressionRulesTest {

    @Test
    public void unknownStatusesFallBackAsTheMappersExpect() {
        // A status's own apiValue must parse back to it. Unknown values fall back per enum:
        // NOT_STARTED for exams, NOT_COMPLETED for sponsor forms, and null for courses and
        // questions.
        assertEquals(ExamProgressionStatus.IN_PROGRESS, ExamProgressionStatus.fromApiValue(ExamProgressionStatus.IN_PROGRESS.apiValue()));
        assertEquals(ExamProgressionStatus.NOT_STARTED, ExamProgressionStatus.fromApiValue("paused"));
        assertEquals(SponsorFormProgressionStatus.NOT_COMPLETED, SponsorFormProgressionStatus.fromApiValue(null));
        assertNull(CourseProgressionStatus.fromApiValue("seen"));
        assertNull(QuestionProgressionStatus.fromApiValue(""));
    }

    @Test
    public void jobTestIsStartedByOneAnswerAndFinishedByAll() {
        Job job = Job.create("j1", "Baker", null, null, null);
        ContentChild context = ContentChild.create("j1", ContentChildType.JOB);
        // With 3 questions, 0 answers means not started and 1 answer means started; 2 answers is
        // not finished and 3 answers is.
        assertFalse(JobTestProgression.create(job, context, 3, 0).isStarted());
        assertTrue(JobTestProgression.create(job, context, 3, 1).isStarted());
        assertFalse(JobTestProgression.create(job, context, 3, 2).isFinished());
        assertTrue(JobTestProgression.create(job, context, 3, 3).isFinished());
        // An empty test, zero answers of zero questions, is not finished, so finishing needs at
        // least one question.
        assertFalse(JobTestProgression.create(job, context, 0, 0).isFinished());
    }
}
