/*
 * Concrete immutable Event that holds the nine values passed to Event.create. id, title,
 * dateStart, address and mediaList must be non-null and are checked in that order; content,
 * dateEnd, linkedFormId and url may be null. equals and hashCode use all nine fields and delegate
 * to Address, Date and List equality, so two events match only when their addresses, dates and
 * media lists match too. The Date and List are stored as the same references, not copied.
 */
package com.jaldevan.balthazar.android.core.model.events;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;

import java.util.Date;
import java.util.List;

final class AutoValue_Event extends Event {
  private final String id;
  private final String title;
  private final @Nullable String content;
  private final Date dateStart;
  private final @Nullable Date dateEnd;
  private final Address address;
  private final @Nullable String linkedFormId;
  private final @Nullable String url;
  private final List<ContentChild> mediaList;

  AutoValue_Event(
      String id,
      String title,
      @Nullable String content,
      Date dateStart,
      @Nullable Date dateEnd,
      Address address,
      @Nullable String linkedFormId,
      @Nullable String url,
      List<ContentChild> mediaList) {
    // The first null required argument wins: if both id and title are null, the message is "Null
    // id".
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    // Optional fields are stored without checks, so a null passes straight through to the
    // accessor.
    this.content = content;
    if (dateStart == null) {
      throw new NullPointerException("Null dateStart");
    }
    this.dateStart = dateStart;
    this.dateEnd = dateEnd;
    if (address == null) {
      throw new NullPointerException("Null address");
    }
    this.address = address;
    this.linkedFormId = linkedFormId;
    this.url = url;
    if (mediaList == null) {
      throw new NullPointerException("Null mediaList");
    }
    this.mediaList = mediaList;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String title() {
    return title;
  }

  @Nullable
  @Override
  public String content() {
    return content;
  }

  @Override
  public Date dateStart() {
    return dateStart;
  }

  @Nullable
  @Override
  public Date dateEnd() {
    return dateEnd;
  }

  @Override
  public Address address() {
    return address;
  }

  @Nullable
  @Override
  public String linkedFormId() {
    return linkedFormId;
  }

  @Nullable
  @Override
  public String url() {
    return url;
  }

  @Override
  public List<ContentChild> mediaList() {
    return mediaList;
  }

  /**
   * Nested values print through their own toString, so the address appears as Address{...} and
   * mediaList appears in the list's own text form.
   */
  @Override
  public String toString() {
    return "Event{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "content=" + content + ", "
        + "dateStart=" + dateStart + ", "
        + "dateEnd=" + dateEnd + ", "
        + "address=" + address + ", "
        + "linkedFormId=" + linkedFormId + ", "
        + "url=" + url + ", "
        + "mediaList=" + mediaList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Event) {
      Event that = (Event) o;
      // Nullable fields use a null-safe comparison. mediaList uses List.equals, which compares
      // elements in order, so the same media in a different order makes two events unequal.
      return (this.id.equals(that.id()))
           && (this.title.equals(that.title()))
           && (this.content == null ? that.content() == null : this.content.equals(that.content()))
           && (this.dateStart.equals(that.dateStart()))
           && (this.dateEnd == null ? that.dateEnd() == null : this.dateEnd.equals(that.dateEnd()))
           && (this.address.equals(that.address()))
           && (this.linkedFormId == null ? that.linkedFormId() == null : this.linkedFormId.equals(that.linkedFormId()))
           && (this.url == null ? that.url() == null : this.url.equals(that.url()))
           && (this.mediaList.equals(that.mediaList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same fold of multiply by 1000003 then XOR as the other value classes. Each null
    // optional field (content, dateEnd, linkedFormId, url) contributes 0.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= (content == null) ? 0 : this.content.hashCode();
    h *= 1000003;
    h ^= this.dateStart.hashCode();
    h *= 1000003;
    h ^= (dateEnd == null) ? 0 : this.dateEnd.hashCode();
    h *= 1000003;
    h ^= this.address.hashCode();
    h *= 1000003;
    h ^= (linkedFormId == null) ? 0 : this.linkedFormId.hashCode();
    h *= 1000003;
    h ^= (url == null) ? 0 : this.url.hashCode();
    h *= 1000003;
    // mediaList and dateStart both feed the hash. If either object is changed after this event is
    // put in a hash set, the event sits in the wrong bucket.
    h ^= this.mediaList.hashCode();
    return h;
  }
}
