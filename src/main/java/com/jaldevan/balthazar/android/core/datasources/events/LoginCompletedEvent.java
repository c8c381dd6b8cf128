/*
 * Login result event. On success it holds the User and the LoginMethod used; on failure it holds
 * an Error, with user and loginMethod both null.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.datasources.LoginMethod;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.user.User;

/**
 * The logged user and how he logged in, or the error the server answered.
 */
public class LoginCompletedEvent extends BaseEvent {

    private final User user;
    private final LoginMethod loginMethod;

    /**
     * Uses the no-error base constructor, so isSuccessful is true even if user is null.
     */
    public LoginCompletedEvent(User user, LoginMethod loginMethod) {
        this.user = user;
        this.loginMethod = loginMethod;
    }

    public LoginCompletedEvent(Error error) {
        super(error);
        this.user = null;
        this.loginMethod = null;
    }

    public User user() {
        return user;
    }

    public LoginMethod loginMethod() {
        return loginMethod;
    }
}
