/*
 * Holds the reply that carries the token pair and the member, which ApiUserMapper turns into a
 * User, or into null when the member is missing.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiUser {
    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("refreshToken")
    @Expose
    public String refreshToken;
    @SerializedName("member")
    @Expose
    public ApiMember member;
}
