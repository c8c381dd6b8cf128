package com.jaldevan.balthazar.android.core.model.content.progression;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * Reading state of a course or correction. Unknown input gives null; the mapper then falls back to UNREAD.
 */
public enum CourseProgressionStatus {

    UNREAD("unread"),
    READ("read");

    private final String apiValue;

    CourseProgressionStatus(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    public static CourseProgressionStatus fromApiValue(String apiValue) {
        if (!TextUtils.isEmpty(apiValue)) {
            for (CourseProgressionStatus status : CourseProgressionStatus.values()) {
                if (apiValue.equals(status.apiValue)) {
                    return status;
                }
            }
        }
        return null;
    }
}
