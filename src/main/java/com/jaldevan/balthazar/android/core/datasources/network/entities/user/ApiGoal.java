/*
 * Gson model of a goal: a title and a boxed points value that is null when absent.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiGoal {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("points")
    @Expose
    public Integer points;
}
