package com.jaldevan.balthazar.android.ui.main.results.annals;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsGradeProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An annals discipline: how many of its annals are completed, and the grade of each annals, in
 * annals order. Filled in as the presenter's requests answer.
 */
class AnnalsResultsItem {

    private final Category disciplineCategory;
    private CategoryContentProgression progression;
    private final Map<Category, AnnalsGradeProgression> gradeProgressionMap = new LinkedHashMap<>();

    private AnnalsResultsItem(Category disciplineCategory) {
        this.disciplineCategory = disciplineCategory;
    }

    static AnnalsResultsItem create(Category disciplineCategory) {
        return new AnnalsResultsItem(disciplineCategory);
    }

    Category disciplineCategory() {
        return disciplineCategory;
    }

    /**
     * Completed annals are counted as correct, out of numberOfContentTotal annals.
     */
    CategoryContentProgression progression() {
        return progression;
    }

    void setProgression(CategoryContentProgression progression) {
        this.progression = progression;
    }

    Map<Category, AnnalsGradeProgression> gradeProgressionMap() {
        return gradeProgressionMap;
    }

    void putGradeProgression(Category annals, AnnalsGradeProgression gradeProgression) {
        gradeProgressionMap.put(annals, gradeProgression);
    }
}
