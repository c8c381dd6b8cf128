package com.jaldevan.balthazar.android.core.model.form;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * How option icons of a select field are drawn: tinted icons, or untinted partner logos. Empty or
 * unknown input gives DEFAULT.
 */
public enum FormFieldIconTemplate {

    DEFAULT("default"),
    PARTNER_LOGO("partnerLogo");

    private final String apiValue;

    FormFieldIconTemplate(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    public static FormFieldIconTemplate fromApiValue(String apiValue) {
        if (!TextUtils.isEmpty(apiValue)) {
            for (FormFieldIconTemplate iconTemplate : FormFieldIconTemplate.values()) {
                if (apiValue.equals(iconTemplate.apiValue)) {
                    return iconTemplate;
                }
            }
        }

        return DEFAULT;
    }
}
