/*
 * Immutable pair of error and summary strings; both are @Nullable, so create accepts null for
 * either.
 */
package com.jaldevan.balthazar.android.core.model.error;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Error {

    public static Error create(String error, String summary) {
        return new AutoValue_Error(error, summary);
    }

    @Nullable
    public abstract String error();
    @Nullable
    public abstract String summary();

}
