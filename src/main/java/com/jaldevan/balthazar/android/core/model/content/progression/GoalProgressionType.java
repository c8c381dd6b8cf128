package com.jaldevan.balthazar.android.core.model.content.progression;

/**
 * Goals the app reports itself, as the key and value of a goal progression.
 */
public enum GoalProgressionType {

    READ_ABOUT("readAbout"),
    RATE_APPLICATION("rateApplication"),
    SHARE_APPLICATION("shareApplication");

    private final String key;

    GoalProgressionType(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }

    public String value() {
        return "true";
    }
}
