package com.jaldevan.balthazar.android.core.model.content.job;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;

import java.util.List;

/**
 * A skill a job needs, tested by its questions. weight is the score a perfect candidate reaches;
 * minScore is the average answer weight needed to pass.
 */
@AutoValue
public abstract class Skill {

    @Nullable
    public abstract String name();
    public abstract int weight();
    public abstract int minScore();
    @Nullable
    public abstract String textSuccess();
    @Nullable
    public abstract String textFailure();
    @Nullable
    public abstract List<ContentChild> questions();

    public static Skill create(String name, int weight, int minScore, String textSuccess, String textFailure, List<ContentChild> questions) {
        return new AutoValue_Skill(name, weight, minScore, textSuccess, textFailure, questions);
    }
}
