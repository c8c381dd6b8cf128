/*
 * Gson data holder for one sponsor record. It carries the same common content fields as ApiEvent:
 * ids, timestamps, publish state, owner, and untyped tags and member level. On top of these it
 * adds sponsor contact links, a URL, an excerpt and a list of ApiDomain entries. Gson sets each
 * field from the JSON key named in its @SerializedName, and scalar fields stay null when their key
 * is absent.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;

import java.util.ArrayList;
import java.util.List;

public class ApiSponsor {

    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("contentType")
    @Expose
    public String contentType;
    @SerializedName("createdAt")
    @Expose
    public String createdAt;
    @SerializedName("createdBy")
    @Expose
    public String createdBy;
    @SerializedName("excerpt")
    @Expose
    public String excerpt;
    @SerializedName("form")
    @Expose
    public String form;
    @SerializedName("id")
    @Expose
    public String id;
    /**
     * Contact links are stored as plain strings, and nothing here checks their format.
     */
    @SerializedName("messengerUrl")
    @Expose
    public String messengerUrl;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("slug")
    @Expose
    public String slug;
    /**
     * Typed as Object so Gson keeps whatever JSON shape arrives; readers must inspect the runtime
     * type before using it.
     */
    @SerializedName("tags")
    @Expose
    public Object tags;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("updatedAt")
    @Expose
    public String updatedAt;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("whatsappUrl")
    @Expose
    public String whatsappUrl;

    /**
     * The three lists start empty so that a payload lacking these keys still yields non-null
     * lists.
     */
    @SerializedName("medias")
    @Expose
    public List<ApiChild> medias = new ArrayList<>();
    @SerializedName("linksToItem")
    @Expose
    public List<ApiChild> linksToItem = new ArrayList<>();
    @SerializedName("domains")
    @Expose
    public List<ApiDomain> domains = new ArrayList<>();

    @SerializedName("appIds")
    @Expose
    public String appIds;
    /**
     * A snake_case JSON key mapped to a camelCase field; it is boxed, so a missing key reads as
     * null, not false.
     */
    @SerializedName("editor_access")
    @Expose
    public Boolean editorAccess;
    @SerializedName("memberLevel")
    @Expose
    public Object memberLevel;
    @SerializedName("owner")
    @Expose
    public String owner;
    @SerializedName("parentsFixedAt")
    @Expose
    public String parentsFixedAt;
    @SerializedName("publishState")
    @Expose
    public String publishState;
    @SerializedName("type")
    @Expose
    public String type;

}
