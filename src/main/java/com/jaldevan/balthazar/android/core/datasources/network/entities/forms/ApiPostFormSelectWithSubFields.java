/*
 * Gson model of a select answer with sub-fields: the option id and a list of sub-field ids.
 * subfieldIds has no default and may be null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiPostFormSelectWithSubFields {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("subfieldIds")
    @Expose
    public List<String> subfieldIds;
}
