/*
 * Concrete immutable Address that stores the five values given to create. The constructor rejects
 * null in the three required fields. equals, hashCode and toString all cover the same five fields
 * in the same order, so two addresses with equal values behave as the same key in a map or set.
 */
package com.jaldevan.balthazar.android.core.model.events;

import android.support.annotation.Nullable;

final class AutoValue_Address extends Address {
  private final String streetAddress;
  private final String zipCode;
  private final String cityName;
  private final @Nullable String countryName;
  private final @Nullable String countryCode;

  AutoValue_Address(
      String streetAddress,
      String zipCode,
      String cityName,
      @Nullable String countryName,
      @Nullable String countryCode) {
    // The checks run in parameter order, so when several required values are null the exception
    // names the first one: streetAddress before zipCode before cityName.
    if (streetAddress == null) {
      throw new NullPointerException("Null streetAddress");
    }
    this.streetAddress = streetAddress;
    if (zipCode == null) {
      throw new NullPointerException("Null zipCode");
    }
    this.zipCode = zipCode;
    if (cityName == null) {
      throw new NullPointerException("Null cityName");
    }
    this.cityName = cityName;
    // There is no check here because country name and code are optional; both are stored as given,
    // null included.
    this.countryName = countryName;
    this.countryCode = countryCode;
  }

  @Override
  public String streetAddress() {
    return streetAddress;
  }

  @Override
  public String zipCode() {
    return zipCode;
  }

  @Override
  public String cityName() {
    return cityName;
  }

  @Nullable
  @Override
  public String countryName() {
    return countryName;
  }

  @Nullable
  @Override
  public String countryCode() {
    return countryCode;
  }

  @Override
  public String toString() {
    return "Address{"
        + "streetAddress=" + streetAddress + ", "
        + "zipCode=" + zipCode + ", "
        + "cityName=" + cityName + ", "
        + "countryName=" + countryName + ", "
        + "countryCode=" + countryCode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any Address through its accessors, not only this class, and treats two null
    // optional fields as equal.
    if (o instanceof Address) {
      Address that = (Address) o;
      return (this.streetAddress.equals(that.streetAddress()))
           && (this.zipCode.equals(that.zipCode()))
           && (this.cityName.equals(that.cityName()))
           && (this.countryName == null ? that.countryName() == null : this.countryName.equals(that.countryName()))
           && (this.countryCode == null ? that.countryCode() == null : this.countryCode.equals(that.countryCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in the field's hash. A null
    // optional field adds 0, and int overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= this.streetAddress.hashCode();
    h *= 1000003;
    h ^= this.zipCode.hashCode();
    h *= 1000003;
    h ^= this.cityName.hashCode();
    h *= 1000003;
    h ^= (countryName == null) ? 0 : this.countryName.hashCode();
    h *= 1000003;
    h ^= (countryCode == null) ? 0 : this.countryCode.hashCode();
    return h;
  }
}
