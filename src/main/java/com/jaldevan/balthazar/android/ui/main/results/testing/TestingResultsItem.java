/*
 * Mutable row model for one discipline. It holds the discipline category, fixed at creation, plus
 * two progressions that the presenter fills in as its asynchronous lookups complete. The quiz
 * progression is set after the quiz lookup. The exam progression is set only when the exam lookup
 * returns an ExamProgression.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;

class TestingResultsItem {

    static TestingResultsItem create(Category disciplineCategory) {
        return new TestingResultsItem(disciplineCategory);
    }

    /**
     * Final, and used by the presenter with equals() to match callback results back to their item.
     */
    private final Category disciplineCategory;
    /**
     * Stays null until the presenter's quiz-progression callback sets it.
     */
    private CategoryContentProgression contentProgression;
    /**
     * Stays null for non-exam parents, or when the exam lookup returns no ExamProgression. The
     * view holder uses null to hide the elapsed-time line.
     */
    private ExamProgression examProgression;

    public TestingResultsItem(Category disciplineCategory) {
        this.disciplineCategory = disciplineCategory;
    }

    public Category disciplineCategory() {
        return disciplineCategory;
    }

    public void setContentProgression(CategoryContentProgression contentProgression) {
        this.contentProgression = contentProgression;
    }

    public CategoryContentProgression contentProgression() {
        return contentProgression;
    }

    public void setExamProgression(ExamProgression examProgression) {
        this.examProgression = examProgression;
    }

    public ExamProgression examProgression() {
        return examProgression;
    }
}
