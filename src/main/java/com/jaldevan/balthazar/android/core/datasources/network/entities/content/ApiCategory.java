/*
 * Gson-mapped representation of a category as the server sends it. Each field is bound by
 * @SerializedName to its JSON key and marked @Expose, which Gson honours when built with
 * excludeFieldsWithoutExposeAnnotation. Related items are held as ApiChild references in four
 * lists that start empty. Any free-form data stays as raw JSON in payload, with its schema name
 * kept beside it.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiCategory {


    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("contentType")
    public String contentType;

    @Expose
    @SerializedName("publishState")
    public String publishState;

    /**
     * Because Gson runs the no-argument constructor, these lists stay empty rather than null when
     * the key is absent; an explicit JSON null still replaces them with null.
     */
    @Expose
    @SerializedName("medias")
    public List<ApiChild> medias = new ArrayList<>();

    @Expose
    @SerializedName("linksToItem")
    public List<ApiChild> linksToItem = new ArrayList<>();

    @Expose
    @SerializedName("children")
    public List<ApiChild> children = new ArrayList<>();

    @Expose
    @SerializedName("categories")
    public List<ApiChild> categories = new ArrayList<>();

    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives: a String, a Double, a Boolean,
     * a List or a Map.
     */
    @Expose
    @SerializedName("seeAllButtonText")
    public Object seeAllButtonText;

    @Expose
    @SerializedName("slug")
    public String slug;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("createdAt")
    public String createdAt;

    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;

    @Expose
    @SerializedName("parentsFixedAt")
    public String parentsFixedAt;

    /**
     * Kept as an unparsed JsonElement tree, so its structure is interpreted later, presumably
     * against payloadSchema.
     */
    @Expose
    @SerializedName("payload")
    public JsonElement payload;

    @Expose
    @SerializedName("payload_schema")
    public String payloadSchema;

    /**
     * Unlike the ApiChild lists, this has no default, so it is null when the key is missing.
     */
    @Expose
    @SerializedName("tags")
    public List<String> tags;

    /**
     * A boxed Boolean, so null (key absent) stays distinct from false.
     */
    @Expose
    @SerializedName("locked")
    public Boolean locked;

    @Expose
    @SerializedName("mediaIcon")
    public String mediaIcon;

    @Expose
    @SerializedName("content")
    public String content;

    /**
     * Lists every field except categories, payload and payloadSchema.
     */
    @Override
    public String toString() {
        return "ApiCategory{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", contentType='" + contentType + '\'' +
                ", publishState='" + publishState + '\'' +
                ", medias=" + medias +
                ", linksToItem=" + linksToItem +
                ", children=" + children +
                ", seeAllButtonText=" + seeAllButtonText +
                ", slug='" + slug + '\'' +
                ", name='" + name + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", parentsFixedAt='" + parentsFixedAt + '\'' +
                ", tags=" + tags +
                ", locked=" + locked +
                ", mediaIcon='" + mediaIcon + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

}
