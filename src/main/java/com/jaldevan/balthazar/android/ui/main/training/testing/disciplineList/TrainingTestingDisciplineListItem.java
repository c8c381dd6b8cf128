/*
 * Holds one discipline row: a fixed Category, plus an icon, a content progression and an exam
 * progression that are filled in later through setters. status() picks which progression decides
 * the status the row displays.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.utils.ProgressionUtils;

/**
 * Instances come only from create, because the constructor is private.
 */
class TrainingTestingDisciplineListItem {

    static TrainingTestingDisciplineListItem create(Category category) {
        return new TrainingTestingDisciplineListItem(category);
    }

    private final Category category;

    /**
     * The icon and both progressions start as null until their setters run, so readers of
     * categoryIcon() and progression() may receive null.
     */
    private Bitmap categoryIcon;

    private CategoryContentProgression progression;

    private ExamProgression examProgression;

    private TrainingTestingDisciplineListItem(Category category) {
        this.category = category;
    }

    Category category() {
        return category;
    }

    Bitmap categoryIcon() {
        return categoryIcon;
    }

    void setCategoryIcon(Bitmap categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    CategoryContentProgression progression() {
        return progression;
    }

    void setProgression(CategoryContentProgression progression) {
        this.progression = progression;
    }

    void setExamProgression(ExamProgression examProgression) {
        this.examProgression = examProgression;
    }

    @NonNull
    UiProgressionStatus status() {
        // An exam progression, once set, takes priority. Only when none is set does the content
        // progression decide the status.
        if (examProgression != null) {
            return ProgressionUtils.getUiProgressionStatus(examProgression);
        }
        return ProgressionUtils.getUiProgressionStatus(progression);
    }
}
