/*
 * Gson data holder for a postal address nested inside an event payload; each @Expose field is
 * filled from the JSON key named in its @SerializedName, and keys absent from the JSON leave the
 * field null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.entities.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiAddress {

    @SerializedName("cityName")
    @Expose
    public String cityName;
    @SerializedName("countryCode")
    @Expose
    public String countryCode;
    @SerializedName("countryName")
    @Expose
    public String countryName;
    @SerializedName("streetAddress")
    @Expose
    public String streetAddress;
    @SerializedName("zipCode")
    @Expose
    public String zipCode;

}
