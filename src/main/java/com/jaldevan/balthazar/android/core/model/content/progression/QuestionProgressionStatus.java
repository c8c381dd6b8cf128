/*
 * Converts answer state strings between the API and the enum constants.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * Answer state of a question. Unknown input gives null, which the mapper reads as no progression.
 */
public enum QuestionProgressionStatus {

    UNANSWERED("unanswered"),
    CORRECT("correct"),
    INCORRECT("incorrect");

    private final String apiValue;

    QuestionProgressionStatus(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    /**
     * Returns the API string itself, so analytics and API names are equal.
     */
    public String analyticsValue() {
        return apiValue;
    }

    public static QuestionProgressionStatus fromApiValue(String apiValue) {
        if (!TextUtils.isEmpty(apiValue)) {
            for (QuestionProgressionStatus status : QuestionProgressionStatus.values()) {
                if (apiValue.equals(status.apiValue)) {
                    return status;
                }
            }
        }
        // Empty or unmatched input gives null, for example "" or "Correct", so callers must check
        // for null before using the result.
        return null;
    }
}
