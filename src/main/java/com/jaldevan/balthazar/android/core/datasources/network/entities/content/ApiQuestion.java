/*
 * Gson-mapped quiz question as the server sends it. It holds identity and publishing fields, the
 * question text and explanation, and marking settings such as markingType, difficulty, value and
 * allowMultipleResponses. Its answer options live in choices, a list of ApiQuestionChoice. It
 * links back to a quiz through quizzId and appears both standalone, through
 * getQuestionListSynchro, and nested in ApiQuiz.questions.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiQuestion {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("slug")
    public String slug;

    @Expose
    @SerializedName("payload_schema")
    public String payloadSchema;

    @Expose
    @SerializedName("createdBy")
    public String createdBy;

    @Expose
    @SerializedName("owner")
    public String owner;

    @Expose
    @SerializedName("publishState")
    public String publishState;

    @Expose
    @SerializedName("markingType")
    public String markingType;

    /**
     * Difficulty, value and index are boxed Integers, so each is null when absent instead of zero.
     */
    @Expose
    @SerializedName("difficulty")
    public Integer difficulty;

    @Expose
    @SerializedName("parentsFixedAt")
    public String parentsFixedAt;

    @Expose
    @SerializedName("editor_access")
    public Boolean editorAccess;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("excerpt")
    public String excerpt;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("explanation")
    public String explanation;

    @Expose
    @SerializedName("value")
    public Integer value;

    /**
     * A nullable Boolean, so a missing key gives null rather than false.
     */
    @Expose
    @SerializedName("allowMultipleResponses")
    public Boolean allowMultipleResponses;

    @Expose
    @SerializedName("createdAt")
    public String createdAt;

    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;

    @Expose
    @SerializedName("appIds")
    public String appIds;

    /**
     * Holds the owning quiz's id as a plain string, letting a standalone question be tied back to
     * its quiz.
     */
    @Expose
    @SerializedName("quizzId")
    public String quizzId;

    @Expose
    @SerializedName("index")
    public Integer index;

    /**
     * Answer options default to an empty list, so a question without a choices key iterates as
     * zero choices.
     */
    @Expose
    @SerializedName("choices")
    public List<ApiQuestionChoice> choices = new ArrayList<>();

    @Expose
    @SerializedName("categories")
    public List<ApiChild> categories = new ArrayList<>();

    @Expose
    @SerializedName("medias")
    public List<ApiChild> medias = new ArrayList<>();

    @Expose
    @SerializedName("linksToItem")
    public List<ApiChild> linksToItem = new ArrayList<>();
}
