/*
 * Ways a user can log in, each with the lowercase string sent to analytics for it.
 */
package com.jaldevan.balthazar.android.core.datasources;

public enum LoginMethod {

    EMAIL("email"),
    FACEBOOK("facebook"),
    GOOGLE("google");

    private final String analyticsValue;

    LoginMethod(String analyticsValue) {
        this.analyticsValue = analyticsValue;
    }

    public String analyticsValue() {
        return analyticsValue;
    }
}
