/*
 * Gson model of an application description: title, content, Play Store app id and media child
 * links.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;

import java.util.ArrayList;
import java.util.List;

public class ApiApplicationDescription {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("playStoreAppId")
    @Expose
    public String playStoreAppId;
    /**
     * Starts as an empty list, so a response without medias keeps an empty list. An explicit JSON
     * null still sets it to null.
     */
    @SerializedName("medias")
    @Expose
    public List<ApiChild> medias = new ArrayList<>();
}
