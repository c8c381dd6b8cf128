package com.jaldevan.balthazar.android.core.model.content.progression;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Sum of the self-given grades of an annals' corrections against the sum of their maximum grades.
 */
@AutoValue
public abstract class AnnalsGradeProgression {

    public static AnnalsGradeProgression create(boolean completed, Float grade, Float maxGrade) {
        return new AutoValue_AnnalsGradeProgression(completed, grade, maxGrade);
    }

    public abstract boolean completed();

    @Nullable
    public abstract Float grade();

    @Nullable
    public abstract Float maxGrade();
}
