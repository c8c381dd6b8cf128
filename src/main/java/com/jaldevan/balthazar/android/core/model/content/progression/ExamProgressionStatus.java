/*
 * Converts exam state strings between the API and the enum constants.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * State of a timed exam or annals. Unknown input gives NOT_STARTED.
 */
public enum ExamProgressionStatus {

    NOT_STARTED("notStarted"),
    IN_PROGRESS("inProgress"),
    FINISHED("finished");

    private final String apiValue;

    ExamProgressionStatus(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    public static ExamProgressionStatus fromApiValue(String apiValue) {
        if (!TextUtils.isEmpty(apiValue)) {
            for (ExamProgressionStatus status : ExamProgressionStatus.values()) {
                // Exact, case-sensitive match: "inProgress" gives IN_PROGRESS, "inprogress" does
                // not.
                if (apiValue.equals(status.apiValue)) {
                    return status;
                }
            }
        }
        // Empty or unmatched input lands here, so the result is never null: "done" gives
        // NOT_STARTED.
        return NOT_STARTED;
    }
}
