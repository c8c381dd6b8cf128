/*
 * Gson-mapped user level record read from file storage, holding an id, a title, a points threshold
 * and a sync flag; every field is a boxed type, so any of them can be null when the key is
 * missing.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.files.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileUserLevel {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("pointsRequired")
    @Expose
    public Integer pointsRequired;

    @SerializedName("syncContent")
    @Expose
    public Boolean syncContent;

}
