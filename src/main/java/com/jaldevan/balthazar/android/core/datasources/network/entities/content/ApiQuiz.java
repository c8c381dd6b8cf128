/*
 * Gson-mapped quiz that embeds its questions as full ApiQuestion objects, unlike its categories,
 * medias and links, which are ApiChild references. Other fields cover identity, publishing state,
 * text and a display setting. All lists start empty, so they are non-null when their keys are
 * missing.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiQuiz {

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
    @SerializedName("parentsFixedAt")
    public String parentsFixedAt;

    @Expose
    @SerializedName("editor_access")
    public Boolean editorAccess;

    @Expose
    @SerializedName("title")
    public String title;

    /**
     * A boxed Boolean, so an absent key yields null; callers must choose what null means for
     * result display.
     */
    @Expose
    @SerializedName("displayResultAfterEachQuestion")
    public Boolean displayResultAfterEachQuestion;

    @Expose
    @SerializedName("content")
    public String content;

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
     * Each element is a complete question, including its own choices, deserialised inline rather
     * than fetched separately.
     */
    @Expose
    @SerializedName("questions")
    public List<ApiQuestion> questions = new ArrayList<>();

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
