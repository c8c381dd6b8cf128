/*
 * Concrete EventWithLogo that pairs a required Event with an optional logo; equality and hashing
 * cover both.
 */
package com.jaldevan.balthazar.android.core.model.events;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

final class AutoValue_EventWithLogo extends EventWithLogo {
  private final Event event;
  private final @Nullable MediaWithFile logo;

  AutoValue_EventWithLogo(
      Event event,
      @Nullable MediaWithFile logo) {
    // Only event is checked. A null logo is stored and means an event without a logo.
    if (event == null) {
      throw new NullPointerException("Null event");
    }
    this.event = event;
    this.logo = logo;
  }

  @Override
  public Event event() {
    return event;
  }

  @Nullable
  @Override
  public MediaWithFile logo() {
    return logo;
  }

  @Override
  public String toString() {
    return "EventWithLogo{"
        + "event=" + event + ", "
        + "logo=" + logo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventWithLogo) {
      EventWithLogo that = (EventWithLogo) o;
      // Delegates to Event.equals, so two wrappers match only when their events match field by
      // field and their logos are equal or both null.
      return (this.event.equals(that.event()))
           && (this.logo == null ? that.logo() == null : this.logo.equals(that.logo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example with no logo: h becomes (1000003 ^ event.hashCode()) * 1000003, and the final XOR
    // with 0 leaves it unchanged.
    int h = 1;
    h *= 1000003;
    h ^= this.event.hashCode();
    h *= 1000003;
    h ^= (logo == null) ? 0 : this.logo.hashCode();
    return h;
  }
}
