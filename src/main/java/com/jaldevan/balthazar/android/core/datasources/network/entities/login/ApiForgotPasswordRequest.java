/*
 * Request body for the forgot-password call. The constructor sets its only field, the email.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiForgotPasswordRequest {
    @SerializedName("email")
    @Expose
    public String email;

    public ApiForgotPasswordRequest(String email) {
        this.email = email;
    }
}
