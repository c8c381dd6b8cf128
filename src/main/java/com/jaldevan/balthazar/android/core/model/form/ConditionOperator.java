package com.jaldevan.balthazar.android.core.model.form;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * How the parts of a display condition combine. Empty or unknown input gives OR, so a condition
 * without operator holds when any of its values or sub-conditions holds.
 */
public enum ConditionOperator {

    AND("and"),
    OR("or");

    private final String apiValue;

    ConditionOperator(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    public static ConditionOperator fromApiValue(String apiValue) {
        if (!TextUtils.isEmpty(apiValue)) {
            for (ConditionOperator operator : ConditionOperator.values()) {
                if (apiValue.equals(operator.apiValue)) {
                    return operator;
                }
            }
        }

        return OR;
    }
}
