/*
 * Gson data holder for one event record as received from the network. Gson sets every public field
 * from the JSON key named in its @SerializedName. Scalar fields stay null when their key is
 * absent, while the two lists start empty. The nested address uses ApiAddress, and media and
 * linked items reuse ApiChild, so the same child mappers can handle them.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;

import java.util.ArrayList;
import java.util.List;

public class ApiEvent {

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
    @SerializedName("form")
    @Expose
    public String form;
    @SerializedName("externalLink")
    @Expose
    public String externalLink;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("slug")
    @Expose
    public String slug;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives, such as a list, map,
     * string or number, without binding it to a fixed type.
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
    @SerializedName("dateEnd")
    @Expose
    public String dateEnd;
    @SerializedName("dateStart")
    @Expose
    public String dateStart;
    @SerializedName("address")
    @Expose
    public ApiAddress address;
    @SerializedName("appIds")
    @Expose
    public String appIds;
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

    /**
     * Initialised to an empty list so that a payload without this key still gives callers a
     * non-null list to iterate.
     */
    @SerializedName("medias")
    @Expose
    public List<ApiChild> medias = new ArrayList<>();
    @SerializedName("linksToItem")
    @Expose
    public List<ApiChild> linksToItem = new ArrayList<>();

}
