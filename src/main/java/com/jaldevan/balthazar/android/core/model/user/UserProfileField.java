package com.jaldevan.balthazar.android.core.model.user;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * One profiling answer: value is what is shown (a String or a List of titles), valueId what was
 * chosen (a String, or a List of maps with "id" and "subfieldIds").
 */
@AutoValue
public abstract class UserProfileField {

    public abstract String name();

    @Nullable
    public abstract String title();

    @Nullable
    public abstract Object value();

    @Nullable
    public abstract Object valueId();

    public static UserProfileField create(String name, String title, Object value, Object valueId) {
        return new AutoValue_UserProfileField(name, title, value, valueId);
    }
}
