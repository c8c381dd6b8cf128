/*
 * Maps the layout template string used by the API to an enum constant and back. Each constant
 * keeps its API string, fromApiValue searches the constants for a match, and apiValue returns the
 * string again.
 */
package com.jaldevan.balthazar.android.core.model.form;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

public enum  FormFieldTemplate {
    DEFAULT("default"),
    LIST("list"),
    WITH_SUBFIELDS("subfields");



    /************************************************************************
     *	Global Attributes
     ************************************************************************/

    private final String apiValue;




    /************************************************************************
     *	Constructors & Instance Initialization
     ************************************************************************/

    /** @noinspection UnusedDeclaration*/
    private FormFieldTemplate(String apiValue) {
        this.apiValue = apiValue;
    }




    /************************************************************************
     *	Class Attributes & Methods
     ************************************************************************/




    @SuppressWarnings("UnusedDeclaration")
    public static FormFieldTemplate fromApiValue(String apiValue) {
        // Matching is exact and case-sensitive: "list" gives LIST, but "List" finds nothing and
        // falls through to DEFAULT below. An empty value goes straight to DEFAULT in the else
        // branch.
        if (!TextUtils.isEmpty(apiValue)) {
            for (FormFieldTemplate templateEnum : values()) {
                if (apiValue.equals(templateEnum.apiValue)) {
                    return templateEnum;
                }
            }
        } else {
            return DEFAULT;
        }

        // Unknown strings also yield DEFAULT, so this method never returns null.
        return DEFAULT;
    }

    @SuppressWarnings("UnusedDeclaration")
    public String apiValue() {
        return apiValue;
    }
}
