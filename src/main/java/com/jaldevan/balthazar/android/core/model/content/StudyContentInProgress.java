/*
 * Immutable value bundling one in-progress item: its progression, the category it is tracked in,
 * and an optional discipline. AutoValue throws on a null progression or context category; only
 * discipline may be null.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

/**
 * A started but unfinished chapter, annals or exam, with its discipline and its progression.
 */
@AutoValue
public abstract class StudyContentInProgress {

    @Nullable
    public abstract CategoryWithIcon discipline();
    public abstract Category progressionContextCategory();
    public abstract Progression progression();

    public static StudyContentInProgress create(CategoryWithIcon discipline, Category progressionContextCategory, Progression progression) {
        return new AutoValue_StudyContentInProgress(discipline, progressionContextCategory, progression);
    }
}
