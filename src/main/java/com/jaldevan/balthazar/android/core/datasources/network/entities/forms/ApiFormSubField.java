/*
 * Gson model of the sub-field under a field option: its own options and the validations that apply
 * to it, both defaulting to empty lists.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiFormSubField {
    @SerializedName("options")
    @Expose
    public List<ApiFormSubFieldOption> options = new ArrayList<>();
    @SerializedName("validations")
    @Expose
    public List<ApiFormFieldValidation> validations = new ArrayList<>();
}
