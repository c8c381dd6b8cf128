/*
 * Immutable pair of optional integers, coefficient and duration; create passes both, null
 * included, to the concrete value class.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

public abstract class AnnalsInfo {

    @Nullable
    public abstract Integer coefficient();

    @Nullable
    public abstract Integer duration();

    public static AnnalsInfo create(Integer coefficient, Integer duration) {
        return new AutoValue_AnnalsInfo(coefficient, duration);
    }
}
