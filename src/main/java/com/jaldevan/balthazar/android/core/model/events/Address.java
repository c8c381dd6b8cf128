/*
 * Postal address of an event. Street, zip code and city are required, while country name and code
 * may be null. create hands all five values to AutoValue_Address, which enforces the required
 * ones.
 */
package com.jaldevan.balthazar.android.core.model.events;

import android.support.annotation.Nullable;

public abstract class Address {

    public static Address create(String streetAddress,
                                 String zipCode,
                                 String cityName,
                                 @Nullable String countryName,
                                 @Nullable String countryCode) {
        return new AutoValue_Address(streetAddress, zipCode, cityName, countryName, countryCode);
    }

    public abstract String streetAddress();

    public abstract String zipCode();

    public abstract String cityName();

    @Nullable
    public abstract String countryName();

    @Nullable
    public abstract String countryCode();

}
