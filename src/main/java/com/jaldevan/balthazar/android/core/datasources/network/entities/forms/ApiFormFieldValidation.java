/*
 * Gson model of one validation rule of a field or sub-field, with its control name, error message
 * and optional limits.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiFormFieldValidation {
    @SerializedName("control")
    @Expose
    public String control;
    @SerializedName("errorMessage")
    @Expose
    public String errorMessage;
    /**
     * Typed Object, so Gson's default handling gives a Double for a JSON number and a String for a
     * JSON string.
     */
    @SerializedName("minimumValue")
    @Expose
    public Object minimumValue;
    @SerializedName("max")
    @Expose
    public Integer max;
    @SerializedName("required")
    @Expose
    public Boolean required;
}
