/*
 * Row model that pairs a discipline category, fixed at construction, with its quiz progression,
 * which the presenter fills in later when the progression request answers.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;

class CourseAndQuizResultsItem {

    private final Category disciplineCategory;
    /**
     * Null until setContentProgression is called; it must be set before the item is bound, because
     * the view holder dereferences it.
     */
    private CategoryContentProgression contentProgression;

    public CourseAndQuizResultsItem(Category disciplineCategory) {
        this.disciplineCategory = disciplineCategory;
    }

    static CourseAndQuizResultsItem create(Category disciplineCategory) {
        return new CourseAndQuizResultsItem(disciplineCategory);
    }

    public Category disciplineCategory() {
        return disciplineCategory;
    }

    public CategoryContentProgression contentProgression() {
        return contentProgression;
    }

    public void setContentProgression(CategoryContentProgression contentProgression) {
        this.contentProgression = contentProgression;
    }

}
