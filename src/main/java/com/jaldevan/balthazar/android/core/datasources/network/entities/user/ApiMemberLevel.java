/*
 * Gson data holder for a member level: id, display name, boxed numeric thresholds and a sync flag.
 * Because the Integer and Boolean fields are boxed, an absent key gives null, so callers must
 * null-check them before unboxing.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiMemberLevel {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("minimumPoints")
    @Expose
    public Integer minimumPoints;
    @SerializedName("number")
    @Expose
    public Integer number;
    @SerializedName("syncContent")
    @Expose
    public Boolean syncContent;
    @SerializedName("createdAt")
    @Expose
    public String createdAt;
    @SerializedName("updatedAt")
    @Expose
    public String updatedAt;
}
