/*
 * Immutable implementation behind AppConfigurations.create. It stores both nullable fields as
 * given and defines toString, equals and hashCode over them. Two configurations therefore count as
 * equal whenever appId and the rules compare equal.
 */
package com.jaldevan.balthazar.android.core.model.others;

import android.support.annotation.Nullable;

final class AutoValue_AppConfigurations extends AppConfigurations {

  private final String appId;
  private final MultiSponsorInfoRules multisponsorinfosRules;

  AutoValue_AppConfigurations(
      @Nullable String appId,
      @Nullable MultiSponsorInfoRules multisponsorinfosRules) {
    this.appId = appId;
    this.multisponsorinfosRules = multisponsorinfosRules;
  }

  @Nullable
  @Override
  public String appId() {
    return appId;
  }

  @Nullable
  @Override
  public MultiSponsorInfoRules multisponsorinfosRules() {
    return multisponsorinfosRules;
  }

  @Override
  public String toString() {
    return "AppConfigurations{"
        + "appId=" + appId + ", "
        + "multisponsorinfosRules=" + multisponsorinfosRules
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AppConfigurations and reads the other side through its accessors. A pair of
    // nulls counts as equal; a null against a value does not.
    if (o instanceof AppConfigurations) {
      AppConfigurations that = (AppConfigurations) o;
      return ((this.appId == null) ? (that.appId() == null) : this.appId.equals(that.appId()))
           && ((this.multisponsorinfosRules == null) ? (that.multisponsorinfosRules() == null) : this.multisponsorinfosRules.equals(that.multisponsorinfosRules()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and xoring its hash, with null counting as
    // 0. With both fields null the result is 1000003 squared, wrapped in int arithmetic to
    // -721379959.
    int h = 1;
    h *= 1000003;
    h ^= (appId == null) ? 0 : appId.hashCode();
    h *= 1000003;
    h ^= (multisponsorinfosRules == null) ? 0 : multisponsorinfosRules.hashCode();
    return h;
  }

}
