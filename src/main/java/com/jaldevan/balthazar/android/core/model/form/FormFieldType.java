package com.jaldevan.balthazar.android.core.model.form;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * Kind of a form field. Each constant carries the string that the API uses for it; unknown or
 * empty input gives UNKNOWN, which no field widget handles.
 */
public enum FormFieldType {

    UNKNOWN(null),
    TEXT("text"),
    SECURE_TEXT("secureText"),
    EMAIL("email"),
    TEXT_NUMBER("number"),
    PHONE("phone"),
    DATE("date"),
    CHECKBOX("checkbox"),
    STATIC_TEXT("staticText"),
    SELECT("select");

    private final String apiValue;

    FormFieldType(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    public static FormFieldType fromApiValue(String apiValue) {
        if (TextUtils.isEmpty(apiValue)) {
            return UNKNOWN;
        }

        for (FormFieldType type : FormFieldType.values()) {
            if (apiValue.equals(type.apiValue)) {
                return type;
            }
        }

        return UNKNOWN;
    }
}
