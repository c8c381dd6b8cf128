/*
 * Abstract view of a Category with five boolean flags. create is the entry point and throws
 * NullPointerException for a null category, while the flags need no checks.
 */
package com.jaldevan.balthazar.android.core.model.content;

public abstract class CourseAndQuizAvailabilityCategoryWrapper {

    public abstract Category category();

    public abstract boolean hasCourses();

    public abstract boolean hasQuizzes();

    public abstract boolean canBePodcasted();

    public abstract boolean isPodcasted();

    public abstract boolean isFavorite();

    public static CourseAndQuizAvailabilityCategoryWrapper create(Category category, boolean hasCourses, boolean hasQuizzes, boolean canBePodcasted, boolean isPodcasted, boolean isFavorite) {
        return new AutoValue_CourseAndQuizAvailabilityCategoryWrapper(category, hasCourses, hasQuizzes, canBePodcasted, isPodcasted, isFavorite);
    }
}
