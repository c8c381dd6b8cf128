/*
 * Gson model of a server error body: an error string and a summary.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.errors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiError {
    @SerializedName("error")
    @Expose
    public String error;
    @SerializedName("summary")
    @Expose
    public String summary;
}
