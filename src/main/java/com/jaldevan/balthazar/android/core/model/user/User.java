/*
 * Holds a member's identity and tokens as immutable AutoValue properties, plus four mutable fields
 * set after creation. Replacing the tokens goes through the copying factory, so those fields
 * survive.
 */
package com.jaldevan.balthazar.android.core.model.user;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.Date;

/**
 * The logged member with his session tokens. Points, level, profile and the profiling flag change
 * during the session and are left out of equals and hashCode.
 */
@AutoValue
public abstract class User {

    /**
     * These are plain fields, not abstract accessors, so AutoValue also leaves them out of
     * toString. A user made by the seven-argument create starts with 0 points, a null level and
     * profile, and profiling not submitted.
     */
    private int points;
    private UserLevelInfos userLevelInfos;
    private UserProfile userProfile;
    private boolean profilingSubmitted;

    public abstract String memberId();

    @Nullable
    public abstract String token();

    @Nullable
    public abstract String refreshToken();

    @Nullable
    public abstract String email();

    @Nullable
    public abstract String firstname();

    @Nullable
    public abstract String lastname();

    @Nullable
    public abstract Date birthdate();

    public static User create(String memberId, String token, String refreshToken, String email, String firstname,
                              String lastname, Date birthdate) {
        return new AutoValue_User(memberId, token, refreshToken, email, firstname, lastname, birthdate);
    }

    /**
     * Copy of user with new tokens; the changing state is carried over.
     */
    public static User create(User user, String token, String refreshToken) {
        User newUser = create(user.memberId(), token, refreshToken, user.email(), user.firstname(), user.lastname(), user.birthdate());
        // Without these copies, a token refresh would drop points to 0 and clear the level, the
        // profile and the profiling flag.
        newUser.setPoints(user.points());
        // Level and profile are copied by reference, so both users share the same objects.
        newUser.setUserLevelInfos(user.userLevelInfos());
        newUser.setUserProfile(user.userProfile());
        newUser.setProfilingSubmitted(user.isProfilingSubmitted());
        return newUser;
    }

    public int points() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    @Nullable
    public UserLevelInfos userLevelInfos() {
        return userLevelInfos;
    }

    public void setUserLevelInfos(UserLevelInfos userLevelInfos) {
        this.userLevelInfos = userLevelInfos;
    }

    @Nullable
    public UserProfile userProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public boolean isProfilingSubmitted() {
        return profilingSubmitted;
    }

    /**
     * Setters do no checks and change this instance in place. It stays equal to a copy that has
     * other points.
     */
    public void setProfilingSubmitted(boolean profilingSubmitted) {
        this.profilingSubmitted = profilingSubmitted;
    }
}
