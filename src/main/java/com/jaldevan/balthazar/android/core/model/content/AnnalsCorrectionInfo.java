package com.jaldevan.balthazar.android.core.model.content;

import com.google.auto.value.AutoValue;

/**
 * Grading info of an annals correction: the grade the correction is marked on.
 */
@AutoValue
public abstract class AnnalsCorrectionInfo {

    public abstract int maxGrade();

    public static AnnalsCorrectionInfo create(int maxGrade) {
        return new AutoValue_AnnalsCorrectionInfo(maxGrade);
    }
}
