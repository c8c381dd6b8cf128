package com.jaldevan.balthazar.android.core.model.user;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * The member's level and the one after it; next is null at the highest level.
 */
@AutoValue
public abstract class UserLevelInfos {

    @Nullable
    public abstract UserLevel currentLevel();

    @Nullable
    public abstract UserLevel nextLevel();

    public static UserLevelInfos create(UserLevel currentLevel, UserLevel nextLevel) {
        return new AutoValue_UserLevelInfos(currentLevel, nextLevel);
    }
}
