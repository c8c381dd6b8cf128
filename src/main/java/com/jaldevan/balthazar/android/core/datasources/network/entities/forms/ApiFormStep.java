/*
 * Gson model of one named, titled form step and its fields. The fields default to an empty list.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiFormStep {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("fields")
    @Expose
    public List<ApiFormField> fields = new ArrayList<>();
}
