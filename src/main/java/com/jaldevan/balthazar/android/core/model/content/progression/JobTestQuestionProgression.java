/*
 * Pairs a job test question with the member's answer record. The record may be null when none
 * exists, while AutoValue rejects a null question.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Question;

@AutoValue
public abstract class JobTestQuestionProgression {

    public static JobTestQuestionProgression create(Question question, QuestionProgression progression) {
        return new AutoValue_JobTestQuestionProgression(question, progression);
    }

    public abstract Question question();

    @Nullable
    public abstract QuestionProgression progression();
}
