/*
 * Gson-mapped post entity as delivered by the server. It carries identity fields, publishing
 * metadata and text content, plus raw JSON payload data held as a JsonElement alongside its schema
 * name. Categories, medias and item links are ApiChild references in lists that default to empty.
 * Fields are bound by @SerializedName and marked @Expose for Gson configurations that require the
 * annotation.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiPost {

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

    /**
     * A primitive boolean, unlike editorAccess: a missing key leaves it false, and Gson skips a
     * JSON null for primitive fields, so it can never be null.
     */
    @Expose
    @SerializedName("textToSpeech")
    public boolean textToSpeech;

    /**
     * Stored as a raw JsonElement so the payload structure is decoded elsewhere.
     */
    @Expose
    @SerializedName("payload")
    public JsonElement payload;

    @Expose
    @SerializedName("parentsFixedAt")
    public String parentsFixedAt;

    /**
     * A boxed Boolean, so an absent editor_access key gives null rather than false.
     */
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
    @SerializedName("createdAt")
    public String createdAt;

    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;

    /**
     * Application ids arrive as a single string, not a list.
     */
    @Expose
    @SerializedName("appIds")
    public String appIds;

    /**
     * Initialised empty, so these lists are non-null when the key is missing but become null on an
     * explicit JSON null.
     */
    @Expose
    @SerializedName("categories")
    public List<ApiChild> categories = new ArrayList<>();

    @Expose
    @SerializedName("medias")
    public List<ApiChild> medias = new ArrayList<>();

    @Expose
    @SerializedName("linksToItem")
    public List<ApiChild> linksToItem = new ArrayList<>();

    /**
     * Includes the raw payload but omits textToSpeech, and orders fields differently from the
     * declarations.
     */
    @Override
    public String toString() {
        return "ApiPost{" +
                "createdBy='" + createdBy + '\'' +
                ", owner='" + owner + '\'' +
                ", appIds='" + appIds + '\'' +
                ", editorAccess=" + editorAccess +
                ", categories=" + categories +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", publishState='" + publishState + '\'' +
                ", medias=" + medias +
                ", linksToItem=" + linksToItem +
                ", payloadSchema='" + payloadSchema + '\'' +
                ", payload=" + payload +
                ", slug='" + slug + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", parentsFixedAt='" + parentsFixedAt + '\'' +
                ", excerpt='" + excerpt + '\'' +
                ", content='" + content + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
