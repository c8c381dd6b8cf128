/*
 * Gson model of a form: its schema, hidden fields with their values, and its media. Both list
 * fields default to empty.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.forms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiMedia;

import java.util.ArrayList;
import java.util.List;

public class ApiForm {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("title")
    @Expose
    public String title;
    /**
     * ApiSponsorForm uses the same ApiFormSchema type.
     */
    @SerializedName("schema")
    @Expose
    public ApiFormSchema schema;
    @SerializedName("hiddenFields")
    @Expose
    public List<ApiFormHiddenField> hiddenFields = new ArrayList<>();
    @SerializedName("medias")
    @Expose
    public List<ApiMedia> medias = new ArrayList<>();
}
