/*
 * Lists the content types known to the API with their wire strings, and parses a string back to a
 * constant, falling back to UNKNOWN so parsing never yields null.
 */
package com.jaldevan.balthazar.android.core.model.content;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

public enum ContentType {

    /**
     * UNKNOWN has a null API value, so the equality test in fromApiValue never matches it, and
     * apiValue() returns null for it.
     */
    UNKNOWN(null),
    MENU("menu"),
    HOME("home"),
    HEADER("header"),
    COURSE_AND_QUIZ("course&quiz"),
    TRAINING("training"),
    RESULTS("result"),
    SECONDARY_MENU("secondarymenu"),
    DISCIPLINE("discipline"),
    CHAPTER("chapter"),
    ANNALS("annals"),
    TESTING("testing"),
    EXAM("exam"),
    CORRECTION("correction"),
    COURSE("course"),
    QUESTION("question"),
    PARTNERS("partners"),
    AGENDA("calendar"),
    NEWS("news"),
    SHARE("share"),
    APPLICATION_CATALOG("catalog"),
    PROFILE("profile"),
    ABOUT("about"),
    JOB_LIST("jobList"),
    JOB_TESTS("jobTests"),
    APPLICATION_RATING("apprating");

    private final String apiValue;

    ContentType(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    public static ContentType fromApiValue(String apiValue) {
        if (TextUtils.isEmpty(apiValue)) {
            return UNKNOWN;
        }

        for (ContentType contentType : ContentType.values()) {
            // Matching is exact and case-sensitive: "jobList" maps to JOB_LIST, while "joblist"
            // becomes UNKNOWN.
            if (apiValue.equals(contentType.apiValue)) {
                return contentType;
            }
        }

        return UNKNOWN;
    }
}
