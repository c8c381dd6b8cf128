/*
 * Gson model of a sponsor form: title, content, sponsor info and its name, the shared
 * ApiFormSchema, and media child links.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;

import java.util.ArrayList;
import java.util.List;

public class ApiSponsorForm {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("sponsorinfo")
    @Expose
    public String sponsorinfo;
    @SerializedName("sponsorinfoName")
    @Expose
    public String sponsorinfoName;
    @SerializedName("schema")
    @Expose
    public ApiFormSchema schema;
    /**
     * Child links by id and type, unlike the ApiMedia list of ApiForm. Defaults to empty.
     */
    @SerializedName("medias")
    @Expose
    public List<ApiChild> medias = new ArrayList<>();
}
