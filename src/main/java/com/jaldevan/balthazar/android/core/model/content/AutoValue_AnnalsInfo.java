/*
 * Concrete value class behind AnnalsInfo.create. It stores both nullable integers unchecked and
 * defines equality and hashing field by field, so two instances holding equal values are
 * interchangeable, for example as map keys.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

final class AutoValue_AnnalsInfo extends AnnalsInfo {

  private final Integer coefficient;
  private final Integer duration;

  AutoValue_AnnalsInfo(
      @Nullable Integer coefficient,
      @Nullable Integer duration) {
    this.coefficient = coefficient;
    this.duration = duration;
  }

  @Nullable
  @Override
  public Integer coefficient() {
    return coefficient;
  }

  @Nullable
  @Override
  public Integer duration() {
    return duration;
  }

  @Override
  public String toString() {
    return "AnnalsInfo{"
         + "coefficient=" + coefficient + ", "
         + "duration=" + duration
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AnnalsInfo) {
      AnnalsInfo that = (AnnalsInfo) o;
      // Each null field is tested first so equals is never called on null. The other side is read
      // through its accessors, so any AnnalsInfo with matching or both-null fields counts as
      // equal.
      return ((this.coefficient == null) ? (that.coefficient() == null) : this.coefficient.equals(that.coefficient()))
           && ((this.duration == null) ? (that.duration() == null) : this.duration.equals(that.duration()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With both fields null the result is 1000003 times 1000003 wrapped to a 32-bit int, which is
    // -721379959; this overflow is expected and harmless.
    int h = 1;
    h *= 1000003;
    h ^= (coefficient == null) ? 0 : this.coefficient.hashCode();
    h *= 1000003;
    h ^= (duration == null) ? 0 : this.duration.hashCode();
    return h;
  }

}
