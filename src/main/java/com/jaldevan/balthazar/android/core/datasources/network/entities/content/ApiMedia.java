/*
 * Gson-mapped media record: file URLs, including a compressed variant, MIME type, nullable pixel
 * size, timestamps, and the parents that reference it as ApiChild entries. appIds arrives as one
 * string rather than a list.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiMedia {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("urlCompressed")
    public String urlCompressed;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("mime")
    public String mime;

    /**
     * Width and height are boxed Integers, so either is null when the server omits it.
     */
    @Expose
    @SerializedName("width")
    public Integer width;

    @Expose
    @SerializedName("height")
    public Integer height;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("createdAt")
    public String createdAt;

    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;

    @Expose
    @SerializedName("appIds")
    public String appIds;

    @Expose
    @SerializedName("forceSync")
    public Boolean forceSync;

    /**
     * Starts as an empty list, so it is non-null when the key is absent, but an explicit JSON null
     * overrides it.
     */
    @Expose
    @SerializedName("parents")
    public List<ApiChild> parents = new ArrayList<>();
}
