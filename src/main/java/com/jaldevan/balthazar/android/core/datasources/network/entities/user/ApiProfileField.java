/*
 * Holds one profile field as Gson reads it from JSON, with value and valueId typed Object so they
 * take whatever JSON type arrives.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiProfileField {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("value")
    @Expose
    public Object value;
    @SerializedName("valueId")
    @Expose
    public Object valueId;
}
