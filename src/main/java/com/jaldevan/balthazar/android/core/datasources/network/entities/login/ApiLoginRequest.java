/*
 * Request body for email login, carrying the email and password that Gson writes under the keys
 * email and password.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiLoginRequest {
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("password")
    @Expose
    public String password;

    public ApiLoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
