/*
 * Immutable value object holding the title of a new user level and a flag saying whether content
 * should be synced; both final fields are set once in the constructor and exposed through
 * record-style accessors.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

public class UserLevelUpEvent {

    private final String newUserLevelTitle;
    private final boolean syncContent;


    public UserLevelUpEvent(String newUserLevelTitle, boolean syncContent) {
        this.newUserLevelTitle = newUserLevelTitle;
        this.syncContent = syncContent;
    }

    public String newUserLevelTitle() {
        return newUserLevelTitle;
    }

    public boolean syncContent() {
        return syncContent;
    }
}
