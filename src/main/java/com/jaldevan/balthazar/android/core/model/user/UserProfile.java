/*
 * Wraps the member's list of profiling answers, one UserProfileField for each.
 */
package com.jaldevan.balthazar.android.core.model.user;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * The member's profiling answers.
 */
@AutoValue
public abstract class UserProfile {

    @Nullable
    public abstract List<UserProfileField> profileItemList();

    /**
     * Accepts a null list, so callers must check profileItemList() before iterating.
     */
    public static UserProfile create(List<UserProfileField> profileItemList) {
        return new AutoValue_UserProfile(profileItemList);
    }
}
