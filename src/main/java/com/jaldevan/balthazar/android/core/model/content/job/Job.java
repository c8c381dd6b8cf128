/*
 * Immutable job sheet that implements Content, so it can be referenced by id like other content.
 * Only id and title are required by the generated constructor. content, domains and skills may be
 * null, so callers must check before iterating.
 */
package com.jaldevan.balthazar.android.core.model.content.job;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;

import java.util.List;

/**
 * A job sheet with the skills its test measures.
 */
@AutoValue
public abstract class Job implements Content {

    @Override
    public abstract String id();

    public abstract String title();
    @Nullable
    public abstract String content();
    @Nullable
    public abstract List<Domain> domains();
    @Nullable
    public abstract List<Skill> skills();

    /**
     * Arguments follow declaration order: id, title, content, domains, skills.
     */
    public static Job create(String id, String title, String content, List<Domain> domains, List<Skill> skills) {
        return new AutoValue_Job(id, title, content, domains, skills);
    }
}
