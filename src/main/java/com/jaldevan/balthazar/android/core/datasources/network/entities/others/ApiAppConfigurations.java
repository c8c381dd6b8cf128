/*
 * Gson data holder pairing an app id with its nested multi-sponsor info rules;
 * ApiAppInstallationMapper turns it into the AppConfigurations model.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.others;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiAppConfigurations {
    @Expose
    @SerializedName("appId")
    public String appId;

    @Expose
    @SerializedName("multisponsorinfosRules")
    public ApiMultiSponsorInfoRules multisponsorinfosRules;
}
