/*
 * Gson model of one choice of a field: its value, title, an optional media string, its own display
 * condition, and an optional sub-field with further options.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiFormFieldOption {
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("media")
    @Expose
    public String media;
    @SerializedName("displayCondition")
    @Expose
    public ApiFormDisplayCondition displayCondition;
    @SerializedName("subField")
    @Expose
    public ApiFormSubField subField;
}
