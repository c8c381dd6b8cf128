/*
 * Gson model of a member's profile: id, email, names, birthdate, points and level. The birthdate
 * stays a raw string, and points is a boxed Integer that is null when the JSON omits it.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiMember {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("firstname")
    @Expose
    public String firstname;
    @SerializedName("lastname")
    @Expose
    public String lastname;
    @SerializedName("birthdate")
    @Expose
    public String birthdate;
    @SerializedName("points")
    @Expose
    public Integer points;
    @SerializedName("memberLevel")
    @Expose
    public String memberLevel;
}
