/*
 * Gson model of a correction payload holding a boxed grade, which is null when absent.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiPayloadCorrection {
    @SerializedName("grade")
    @Expose
    public Integer grade;
}
