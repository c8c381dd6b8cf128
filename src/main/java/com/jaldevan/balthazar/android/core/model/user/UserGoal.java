/*
 * Abstract goal with an optional title and a point count. create returns an immutable value whose
 * equality compares both fields.
 */
package com.jaldevan.balthazar.android.core.model.user;

import android.support.annotation.Nullable;

/**
 * Represent a User goal in points
 */
public abstract class UserGoal {
    @Nullable
    public abstract String title();
    public abstract int points();

    public static UserGoal create(String _title, int _points) {
        return new AutoValue_UserGoal(_title, _points);
    }
}
