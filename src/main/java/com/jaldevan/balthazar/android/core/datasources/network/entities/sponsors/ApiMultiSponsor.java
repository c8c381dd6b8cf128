/*
 * Gson model holding a list of sponsor info strings. The list has no default, so a missing key
 * leaves it null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiMultiSponsor {
    @SerializedName("sponsorinfos")
    @Expose
    public List<String> sponsorinfos;
}
