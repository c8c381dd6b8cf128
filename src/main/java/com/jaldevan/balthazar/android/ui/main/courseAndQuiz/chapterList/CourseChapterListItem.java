/*
 * One chapter row. The category, lock flag and podcast-capability flag are fixed at creation by
 * AutoValue, while the progression counts and the favorite and podcasted flags are set afterwards.
 * progressionStatus derives the row's status from the two counts.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;

@AutoValue
abstract class CourseChapterListItem {

    public static CourseChapterListItem create(Category category, boolean isLocked, boolean canBePodcasted) {
        return new AutoValue_CourseChapterListItem(category, isLocked, canBePodcasted);
    }

    abstract Category category();

    abstract boolean isLocked();

    abstract boolean canBePodcasted();

    // Fields
    private int numberOfContentCompleted;
    /**
     * These plain fields are not AutoValue properties, so they are left out of the generated
     * equals, hashCode and toString.
     */
    private int numberOfContentTotal;
    private boolean isFavorite;
    private boolean isPodcasted;

    /**
     * Zero completed gives NOT_STARTED, even when the total is also zero. Completed equal to
     * total, such as 3 of 3, gives FINISHED, and any other case, such as 1 of 3, gives
     * IN_PROGRESS.
     */
    public UiProgressionStatus progressionStatus() {
        return numberOfContentCompleted == 0 ? UiProgressionStatus.NOT_STARTED
                : numberOfContentCompleted == numberOfContentTotal ? UiProgressionStatus.FINISHED
                : UiProgressionStatus.IN_PROGRESS;
    }

    public int numberOfContentCompleted() {
        return numberOfContentCompleted;
    }

    public int numberOfContentTotal() {
        return numberOfContentTotal;
    }

    /**
     * The parameter name says course, but it holds the completed count for either list type.
     */
    public void setNumberOfContentCompleted(int numberOfCourseCompleted) {
        this.numberOfContentCompleted = numberOfCourseCompleted;
    }

    public void setNumberOfContentTotal(int numberOfCourseTotal) {
        this.numberOfContentTotal = numberOfCourseTotal;
    }

    public boolean isPodcasted() {
        return isPodcasted;
    }

    void setPodcasted(boolean podcasted) {
        isPodcasted = podcasted;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

}
