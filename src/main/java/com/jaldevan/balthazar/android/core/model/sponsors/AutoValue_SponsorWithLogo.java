/*
 * Immutable implementation behind SponsorWithLogo.create, pairing a required Sponsor with an
 * optional logo and deriving equality, hashing and text from both.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

final class AutoValue_SponsorWithLogo extends SponsorWithLogo {

  private final Sponsor sponsor;
  private final MediaWithFile logo;

  AutoValue_SponsorWithLogo(
      Sponsor sponsor,
      @Nullable MediaWithFile logo) {
    // A missing sponsor is refused with NullPointerException("Null sponsor"), while a null logo is
    // kept.
    if (sponsor == null) {
      throw new NullPointerException("Null sponsor");
    }
    this.sponsor = sponsor;
    this.logo = logo;
  }

  @Override
  public Sponsor sponsor() {
    return sponsor;
  }

  @Nullable
  @Override
  public MediaWithFile logo() {
    return logo;
  }

  @Override
  public String toString() {
    return "SponsorWithLogo{"
        + "sponsor=" + sponsor + ", "
        + "logo=" + logo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SponsorWithLogo) {
      SponsorWithLogo that = (SponsorWithLogo) o;
      // Delegates to the sponsor's own equals, then requires the logos to be both null or equal.
      return (this.sponsor.equals(that.sponsor()))
           && ((this.logo == null) ? (that.logo() == null) : this.logo.equals(that.logo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= sponsor.hashCode();
    h *= 1000003;
    h ^= (logo == null) ? 0 : logo.hashCode();
    return h;
  }

}
