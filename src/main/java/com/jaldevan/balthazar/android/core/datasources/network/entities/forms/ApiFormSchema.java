/*
 * Gson data holder for a form's schema: an ordered list of ApiFormStep objects read from the steps
 * key, which stays empty when that key is absent.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiFormSchema {

    @Expose
    @SerializedName("steps")
    public List<ApiFormStep> steps = new ArrayList<>();

}
