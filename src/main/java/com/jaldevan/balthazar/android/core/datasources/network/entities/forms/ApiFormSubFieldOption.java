/*
 * Gson model of one sub-field choice: a value and its display title, without media or conditions.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiFormSubFieldOption {
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("title")
    @Expose
    public String title;
}
