/*
 * Value type for the level header: points earned, points target, current level title and optional
 * next level title, built only through create.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.support.annotation.Nullable;

abstract class UserLevelHeaderItem {

    static UserLevelHeaderItem create(int userPoints, int nextLevelPoints, String currentLevelTitle, String nextLevelTitle) {
        return new AutoValue_UserLevelHeaderItem(userPoints, nextLevelPoints, currentLevelTitle, nextLevelTitle);
    }

    abstract int userPoints();

    abstract int nextLevelPoints();

    abstract String currentLevelTitle();

    /**
     * A null value means there is no next level, and the header then shows the last-level message.
     */
    @Nullable
    abstract String nextLevelTitle();

}
