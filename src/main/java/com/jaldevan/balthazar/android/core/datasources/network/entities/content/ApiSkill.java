/*
 * Gson model of one skill of a job: its weight, minimum score, success and failure texts, and its
 * questions as child links.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiSkill {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("weight")
    @Expose
    public Integer weight;
    /**
     * Boxed Integer, so a missing minScore stays null rather than 0. Check for null before
     * unboxing.
     */
    @SerializedName("minScore")
    @Expose
    public Integer minScore;
    @SerializedName("textSuccess")
    @Expose
    public String textSuccess;
    @SerializedName("textFailure")
    @Expose
    public String textFailure;
    @SerializedName("questions")
    @Expose
    public List<ApiChild> questions = new ArrayList<>();
}
