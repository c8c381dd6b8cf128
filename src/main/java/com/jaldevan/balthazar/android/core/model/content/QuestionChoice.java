package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * One answer option of a question. weight scores the choice; for a quiz a positive weight marks
 * a good answer.
 */
@AutoValue
public abstract class QuestionChoice {

    @Nullable
    public abstract String content();
    public abstract int weight();
    @Nullable
    public abstract String explanation();
    @Nullable
    public abstract String explanationMediumId();

    public static QuestionChoice create(String content, int weight, String explanation, String explanationMediumId) {
        return new AutoValue_QuestionChoice(content, weight, explanation, explanationMediumId);
    }

    public boolean isRight() {
        return weight() > 0;
    }
}
