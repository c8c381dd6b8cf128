/*
 * Holds one row of the annals list: its discipline and annals categories, whether it opens its
 * discipline, and a mutable exam progression. The presenter creates items with create and later
 * fills in the progression through setExamProgression. The row reads status() to show that
 * progression.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.utils.ProgressionUtils;

/**
 * An annals of a discipline; the first annals of each discipline carries the discipline header.
 * Its exam progression is set once read.
 */
class TrainingAnnalsListItem {

    private final Category discipline;
    private final Category annals;
    private final boolean firstOfDiscipline;
    /**
     * Stays null until the presenter's progression lookup answers, and is set back to null when
     * the answer is not an ExamProgression.
     */
    private ExamProgression examProgression;

    private TrainingAnnalsListItem(Category discipline, Category annals, boolean firstOfDiscipline) {
        this.discipline = discipline;
        this.annals = annals;
        this.firstOfDiscipline = firstOfDiscipline;
    }

    static TrainingAnnalsListItem create(Category discipline, Category annals, boolean firstOfDiscipline) {
        return new TrainingAnnalsListItem(discipline, annals, firstOfDiscipline);
    }

    Category discipline() {
        return discipline;
    }

    Category annals() {
        return annals;
    }

    boolean firstOfDiscipline() {
        return firstOfDiscipline;
    }

    void setExamProgression(ExamProgression examProgression) {
        this.examProgression = examProgression;
    }

    @NonNull
    UiProgressionStatus status() {
        // A null progression is passed on as it is. The method is marked @NonNull, so rows use the
        // result without a null check.
        return ProgressionUtils.getUiProgressionStatus(examProgression);
    }
}
