/*
 * Pairs a Category with an int chapter type, meant to be one of the constants below, as an
 * immutable AutoValue value.
 */
package com.jaldevan.balthazar.android.core.model.content;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class StudyContentCategory {
    /**
     * create does not check chapterType against these codes, so any int is stored.
     */
    public static final int CHAPTER_TYPE_UNKNOWN = 0;
    public static final int CHAPTER_TYPE_COURSE = 1;
    public static final int CHAPTER_TYPE_QUIZ = 2;

    public static StudyContentCategory create(Category category, int chapterType) {
        return new AutoValue_StudyContentCategory(category, chapterType);
    }

    public abstract Category category();
    public abstract int chapterType();
}
