/*
 * Gson model of three rule counts for courses, quizzes and app openings. They are primitive ints,
 * so a key missing from the JSON reads as 0 rather than null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.others;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiMultiSponsorInfoRules {
    @SerializedName("nbCourse")
    @Expose
    public int nbCourse;
    @SerializedName("nbQuiz")
    @Expose
    public int nbQuiz;
    @SerializedName("nbAppOpening")
    @Expose
    public int nbAppOpening;
}
