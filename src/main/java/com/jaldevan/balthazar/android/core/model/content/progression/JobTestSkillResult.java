/*
 * Immutable pair of a skill and the member's score on it. Comparing weight with the skill's
 * minScore tells whether the skill was passed.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.job.Skill;

/**
 * The member's average answer weight on one skill.
 */
@AutoValue
public abstract class JobTestSkillResult {

    public static JobTestSkillResult create(Skill skill, int weight) {
        return new AutoValue_JobTestSkillResult(skill, weight);
    }

    public abstract Skill skill();

    public abstract int weight();
}
