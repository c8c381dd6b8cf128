/*
 * Abstract level entry with an id, title, required points and sync flag. create builds an
 * immutable value and throws NullPointerException for a null id or title.
 */
package com.jaldevan.balthazar.android.core.model.user;

public abstract class UserLevel {
    public abstract String id();
    public abstract String title();
    public abstract int pointsRequired();
    public abstract boolean syncContent();

    public static UserLevel create(String _id, String _title, int _pointsRequired, boolean _syncContent) {
        return new AutoValue_UserLevel(_id, _title, _pointsRequired, _syncContent);
    }
}
