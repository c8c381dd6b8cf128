/*
 * Immutable implementation behind SponsorId.create, pairing a required id with an optional name
 * and comparing, hashing and printing both.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import android.support.annotation.Nullable;

final class AutoValue_SponsorId extends SponsorId {

  private final String id;
  private final String name;

  AutoValue_SponsorId(
      String id,
      @Nullable String name) {
    // Rejects a missing id with NullPointerException("Null id"); name may stay null.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.name = name;
  }

  @Override
  public String id() {
    return id;
  }

  @Nullable
  @Override
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    return "SponsorId{"
        + "id=" + id + ", "
        + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SponsorId) {
      SponsorId that = (SponsorId) o;
      // name takes part in the comparison, so the same id with one side named and the other
      // unnamed is not equal.
      return (this.id.equals(that.id()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : name.hashCode();
    return h;
  }

}
