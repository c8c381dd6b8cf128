package com.jaldevan.balthazar.android.core.model.user;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * The member's points and the id of his current level, as the server counts them.
 */
@AutoValue
public abstract class UserInfos {

    public abstract int currentPoints();

    @Nullable
    public abstract String currentLevelId();

    public static UserInfos create(int currentPoints, String currentLevelId) {
        return new AutoValue_UserInfos(currentPoints, currentLevelId);
    }
}
