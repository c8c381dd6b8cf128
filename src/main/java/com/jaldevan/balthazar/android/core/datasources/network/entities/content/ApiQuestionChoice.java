/*
 * Gson-mapped answer option nested in ApiQuestion.choices. It holds its text, an Integer weight,
 * an explanation and the id of the medium attached to that explanation.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiQuestionChoice {

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("weight")
    public Integer weight;

    @Expose
    @SerializedName("explanation")
    public String explanation;

    @Expose
    @SerializedName("explanationMediumId")
    public String explanationMediumId;
}
