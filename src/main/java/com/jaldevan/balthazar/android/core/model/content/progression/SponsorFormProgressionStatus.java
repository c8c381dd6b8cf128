/*
 * Converts a sponsor form's progression string from the API to a constant and back. apiValue()
 * gives each constant's string, so fromApiValue(status.apiValue()) returns status.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * Whether a sponsor form was filled. Unknown input gives NOT_COMPLETED.
 */
public enum SponsorFormProgressionStatus {

    NOT_COMPLETED("notCompleted"),
    COMPLETED("completed");

    private final String apiValue;

    SponsorFormProgressionStatus(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    /**
     * Matching is exact and case-sensitive, so both "Completed" and "done" fall through to
     * NOT_COMPLETED.
     */
    public static SponsorFormProgressionStatus fromApiValue(String apiValue) {
        if (!TextUtils.isEmpty(apiValue)) {
            for (SponsorFormProgressionStatus status : SponsorFormProgressionStatus.values()) {
                if (apiValue.equals(status.apiValue)) {
                    return status;
                }
            }
        }
        return NOT_COMPLETED;
    }
}
