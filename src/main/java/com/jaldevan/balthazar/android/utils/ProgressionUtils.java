/*
 * Turns a stored exam or category progression into one of three UI statuses; a null progression
 * gives NOT_STARTED in both cases.
 */
package com.jaldevan.balthazar.android.utils;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;

public class ProgressionUtils {

    private ProgressionUtils() {
    }

    @NonNull
    public static UiProgressionStatus getUiProgressionStatus(ExamProgression progression) {
        if (progression == null) {
            return UiProgressionStatus.NOT_STARTED;
        }
        // Any status other than IN_PROGRESS or FINISHED maps to NOT_STARTED.
        switch (progression.status()) {
            case IN_PROGRESS:
                return UiProgressionStatus.IN_PROGRESS;
            case FINISHED:
                return UiProgressionStatus.FINISHED;
            default:
                return UiProgressionStatus.NOT_STARTED;
        }
    }

    /**
     * Nothing completed is NOT_STARTED, everything completed FINISHED, anything else IN_PROGRESS.
     */
    @NonNull
    public static UiProgressionStatus getUiProgressionStatus(CategoryContentProgression progression) {
        // A null progression gives 0, so the total is never read. Worked cases: 3 of 10 gives
        // IN_PROGRESS, and 10 of 10 gives FINISHED. A positive count with a total of 0 also counts
        // as FINISHED.
        int completed = progression == null ? 0 : progression.numberOfContentCompleted();
        return completed == 0 ? UiProgressionStatus.NOT_STARTED
                : completed >= progression.numberOfContentTotal() ? UiProgressionStatus.FINISHED
                : UiProgressionStatus.IN_PROGRESS;
    }
}
