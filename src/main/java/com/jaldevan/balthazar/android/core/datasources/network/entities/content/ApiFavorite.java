/*
 * Gson model of a favorite: the content id, its contextId, and the content type string.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiFavorite {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("contextId")
    @Expose
    public String contextId;
    @SerializedName("contentType")
    @Expose
    public String contentType;
}
