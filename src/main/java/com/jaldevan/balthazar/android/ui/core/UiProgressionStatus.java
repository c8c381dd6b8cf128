/*
 * Maps each progression state to a color and a label resource for list rows.
 */
package com.jaldevan.balthazar.android.ui.core;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

import com.jaldevan.balthazar.android.R;

/**
 * Progress of a content as the lists show it. A resource id of 0 means no label.
 */
public enum UiProgressionStatus {

    /**
     * Callers must test labelResId() against 0 before resolving it, because looking up resource id
     * 0 throws.
     */
    NOT_STARTED(R.color.colorGrey, 0),
    IN_PROGRESS(R.color.colorOrange, R.string.common_progression_in_progress_label),
    FINISHED(R.color.colorGreen, R.string.common_progression_finished_label);

    /**
     * The resource annotations let lint flag a string id passed where a color id is expected.
     */
    @ColorRes
    private final int colorResId;
    @StringRes
    private final int labelResId;

    UiProgressionStatus(@ColorRes int colorResId, @StringRes int labelResId) {
        this.colorResId = colorResId;
        this.labelResId = labelResId;
    }

    @ColorRes
    public int colorResId() {
        return colorResId;
    }

    @StringRes
    public int labelResId() {
        return labelResId;
    }
}
