/*
 * Gson model of a recursive display condition: an operator and criteria with values, plus nested
 * conditions of the same type.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiFormDisplayCondition {
    @SerializedName("operator")
    @Expose
    public String operator;
    @SerializedName("criteria")
    @Expose
    public String criteria;
    @SerializedName("values")
    @Expose
    public List<String> values;
    /**
     * Defaults to an empty list, while values has no default and may be null.
     */
    @SerializedName("conditions")
    @Expose
    public List<ApiFormDisplayCondition> conditions = new ArrayList<>();
}
