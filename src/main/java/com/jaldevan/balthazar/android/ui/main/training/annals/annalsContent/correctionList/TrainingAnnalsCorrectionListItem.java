/*
 * Immutable value for one correction row. AutoValue builds the implementation, with equals and
 * hashCode over the post, the progression and the grade. Progression and grade may be null, as in
 * the placeholder rows the presenter fills in before each progression arrives.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;

/**
 * A correction with its reading status and the grade the user gave himself (null until graded).
 */
@AutoValue
abstract class TrainingAnnalsCorrectionListItem implements ITrainingAnnalsCorrectionListItem {

    static TrainingAnnalsCorrectionListItem create(Post correction, @Nullable UiProgressionStatus progression, @Nullable Float grade) {
        return new AutoValue_TrainingAnnalsCorrectionListItem(correction, progression, grade);
    }

    abstract Post correction();

    @Nullable
    abstract UiProgressionStatus progression();

    @Nullable
    abstract Float grade();
}
