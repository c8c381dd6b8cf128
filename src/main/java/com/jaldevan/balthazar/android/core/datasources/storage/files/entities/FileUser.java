package com.jaldevan.balthazar.android.core.datasources.storage.files.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the logged user on disk. The session and personal fields hold AES cipher text
 * (see EncryptionUtils); profile is the encrypted JSON list of the profiling answers.
 */
public class FileUser {

    @SerializedName("memberId")
    @Expose
    public String memberId;

    @SerializedName("token")
    @Expose
    public String token;

    @SerializedName("refreshToken")
    @Expose
    public String refreshToken;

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

    @SerializedName("currentLevel")
    @Expose
    public FileUserLevel currentLevel;

    @SerializedName("nextLevel")
    @Expose
    public FileUserLevel nextLevel;

    @SerializedName("profile")
    @Expose
    public String profile;

    @SerializedName("profilingSubmitted")
    @Expose
    public Boolean profilingSubmitted;
}
