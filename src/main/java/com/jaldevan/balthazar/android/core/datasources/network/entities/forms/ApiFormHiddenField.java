/*
 * Gson model of a named hidden field whose value can be any JSON type, read as Object, and which
 * may carry a display condition.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiFormHiddenField {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("value")
    @Expose
    public Object value;
    @SerializedName("displayCondition")
    @Expose
    public ApiFormDisplayCondition displayCondition;
}
