/*
 * Immutable row value for one discipline: its subcategory, whether it offers quizzes and whether
 * it offers courses, and an optional icon file. Rows are built through create, which maps hasQuiz
 * and hasCourse to hasQuizzes and hasCourses in that order.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Category;

import java.io.File;

@AutoValue
abstract class CourseDisciplineListItem {

    public static CourseDisciplineListItem create(Category category, boolean hasQuiz, boolean hasCourse, File categoryIcon) {
        return new AutoValue_CourseDisciplineListItem(category, hasQuiz, hasCourse, categoryIcon);
    }

    abstract Category category();

    abstract boolean hasQuizzes();

    abstract boolean hasCourses();

    @Nullable
    abstract File categoryIcon();
}
