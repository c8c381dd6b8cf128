/*
 * Immutable implementation behind Sponsor.create that validates and stores ten properties, then
 * gives them value semantics. The constructor rejects a null id or mediaList and keeps every other
 * field as passed, nulls included. equals, hashCode and toString all cover the same ten fields. A
 * property added to one of them must be added to all three, so that equal sponsors keep hashing
 * alike.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;

import java.util.List;

final class AutoValue_Sponsor extends Sponsor {

  private final String id;
  private final String title;
  private final String content;
  private final String excerpt;
  private final String url;
  private final List<ContentChild> mediaList;
  private final String linkedFormId;
  private final String messengerUrl;
  private final String whatsappUrl;
  private final List<Domain> domains;

  AutoValue_Sponsor(
      String id,
      @Nullable String title,
      @Nullable String content,
      @Nullable String excerpt,
      @Nullable String url,
      List<ContentChild> mediaList,
      @Nullable String linkedFormId,
      @Nullable String messengerUrl,
      @Nullable String whatsappUrl,
      @Nullable List<Domain> domains) {
    // id is the one required string. A null throws NullPointerException("Null id") before any
    // field is set, so no partly built sponsor is returned.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.title = title;
    this.content = content;
    this.excerpt = excerpt;
    this.url = url;
    // mediaList must be present, though it may be empty; a null throws "Null mediaList". Fields
    // already assigned are lost along with the failed object.
    if (mediaList == null) {
      throw new NullPointerException("Null mediaList");
    }
    // The list reference is stored as given, so later changes to the caller's list show up in this
    // sponsor, its equality and its hash.
    this.mediaList = mediaList;
    this.linkedFormId = linkedFormId;
    this.messengerUrl = messengerUrl;
    this.whatsappUrl = whatsappUrl;
    this.domains = domains;
  }

  @Override
  public String id() {
    return id;
  }

  @Nullable
  @Override
  public String title() {
    return title;
  }

  @Nullable
  @Override
  public String content() {
    return content;
  }

  @Nullable
  @Override
  public String excerpt() {
    return excerpt;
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

  @Nullable
  @Override
  public String linkedFormId() {
    return linkedFormId;
  }

  @Nullable
  @Override
  public String messengerUrl() {
    return messengerUrl;
  }

  @Nullable
  @Override
  public String whatsappUrl() {
    return whatsappUrl;
  }

  @Nullable
  @Override
  public List<Domain> domains() {
    return domains;
  }

  /**
   * Prints all ten fields in constructor order; null fields appear as the text null.
   */
  @Override
  public String toString() {
    return "Sponsor{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "content=" + content + ", "
        + "excerpt=" + excerpt + ", "
        + "url=" + url + ", "
        + "mediaList=" + mediaList + ", "
        + "linkedFormId=" + linkedFormId + ", "
        + "messengerUrl=" + messengerUrl + ", "
        + "whatsappUrl=" + whatsappUrl + ", "
        + "domains=" + domains
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Sponsor) {
      Sponsor that = (Sponsor) o;
      // id and mediaList are compared directly because the constructor guarantees they are
      // non-null. Each nullable field counts as equal when both sides are null. Lists compare
      // element by element in order, so the same domains in a different order make two sponsors
      // unequal.
      return (this.id.equals(that.id()))
           && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
           && ((this.excerpt == null) ? (that.excerpt() == null) : this.excerpt.equals(that.excerpt()))
           && ((this.url == null) ? (that.url() == null) : this.url.equals(that.url()))
           && (this.mediaList.equals(that.mediaList()))
           && ((this.linkedFormId == null) ? (that.linkedFormId() == null) : this.linkedFormId.equals(that.linkedFormId()))
           && ((this.messengerUrl == null) ? (that.messengerUrl() == null) : this.messengerUrl.equals(that.messengerUrl()))
           && ((this.whatsappUrl == null) ? (that.whatsappUrl() == null) : this.whatsappUrl.equals(that.whatsappUrl()))
           && ((this.domains == null) ? (that.domains() == null) : this.domains.equals(that.domains()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds fields in constructor order: multiply by 1000003, then xor the field's hash, using 0
    // for nulls. id and mediaList are never null, so they are hashed without a check.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : title.hashCode();
    h *= 1000003;
    h ^= (content == null) ? 0 : content.hashCode();
    h *= 1000003;
    h ^= (excerpt == null) ? 0 : excerpt.hashCode();
    h *= 1000003;
    h ^= (url == null) ? 0 : url.hashCode();
    h *= 1000003;
    h ^= mediaList.hashCode();
    h *= 1000003;
    h ^= (linkedFormId == null) ? 0 : linkedFormId.hashCode();
    h *= 1000003;
    h ^= (messengerUrl == null) ? 0 : messengerUrl.hashCode();
    h *= 1000003;
    h ^= (whatsappUrl == null) ? 0 : whatsappUrl.hashCode();
    h *= 1000003;
    h ^= (domains == null) ? 0 : domains.hashCode();
    return h;
  }

}
