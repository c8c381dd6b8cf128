/*
 * Gson reference to another piece of content by its id and type string, used as a child link by
 * several models here.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiChild {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("type")
    @Expose
    public String type;
}
