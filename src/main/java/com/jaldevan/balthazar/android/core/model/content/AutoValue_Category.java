/*
 * Immutable implementation of Category holding ten properties. The constructor rejects null for
 * id, title, contentType, mediaList and childList with a NullPointerException naming the field,
 * and accepts null for the other five. Accessors return the stored values unchanged. equals,
 * hashCode and toString cover all ten fields in the same order, so a new field has to be added to
 * the constructor and to all three methods.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

import java.util.List;

final class AutoValue_Category extends Category {

  private final String id;
  private final String title;
  private final ContentType contentType;
  private final String content;
  private final boolean locked;
  private final ContentChild icon;
  private final AnnalsInfo annalsInfo;
  /**
   * The three lists are kept as passed in, not copied, so changes the caller makes afterwards show
   * through the accessors and alter equals and hashCode.
   */
  private final List<ContentChild> mediaList;
  private final List<ContentChild> childList;
  private final List<ContentChild> linkedParentsList;

  AutoValue_Category(
      String id,
      String title,
      ContentType contentType,
      @Nullable String content,
      boolean locked,
      @Nullable ContentChild icon,
      @Nullable AnnalsInfo annalsInfo,
      List<ContentChild> mediaList,
      List<ContentChild> childList,
      @Nullable List<ContentChild> linkedParentsList) {
    // Checks run in parameter order, so when several required values are null the exception names
    // the first one, for example id before title.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (contentType == null) {
      throw new NullPointerException("Null contentType");
    }
    this.contentType = contentType;
    this.content = content;
    this.locked = locked;
    this.icon = icon;
    this.annalsInfo = annalsInfo;
    if (mediaList == null) {
      throw new NullPointerException("Null mediaList");
    }
    this.mediaList = mediaList;
    if (childList == null) {
      throw new NullPointerException("Null childList");
    }
    this.childList = childList;
    this.linkedParentsList = linkedParentsList;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public ContentType contentType() {
    return contentType;
  }

  @Nullable
  @Override
  public String content() {
    return content;
  }

  @Override
  public boolean locked() {
    return locked;
  }

  @Nullable
  @Override
  public ContentChild icon() {
    return icon;
  }

  @Nullable
  @Override
  public AnnalsInfo annalsInfo() {
    return annalsInfo;
  }

  @Override
  public List<ContentChild> mediaList() {
    return mediaList;
  }

  @Override
  public List<ContentChild> childList() {
    return childList;
  }

  @Nullable
  @Override
  public List<ContentChild> linkedParentsList() {
    return linkedParentsList;
  }

  @Override
  public String toString() {
    // Plain concatenation, so a null optional field prints as the text null.
    return "Category{"
         + "id=" + id + ", "
         + "title=" + title + ", "
         + "contentType=" + contentType + ", "
         + "content=" + content + ", "
         + "locked=" + locked + ", "
         + "icon=" + icon + ", "
         + "annalsInfo=" + annalsInfo + ", "
         + "mediaList=" + mediaList + ", "
         + "childList=" + childList + ", "
         + "linkedParentsList=" + linkedParentsList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Category) {
      Category that = (Category) o;
      // Required fields are compared directly because the constructor guarantees they are
      // non-null, while nullable ones treat two nulls as equal. locked is compared with ==. The
      // other side is read through its accessors, so any Category with matching values counts as
      // equal.
      return (this.id.equals(that.id()))
           && (this.title.equals(that.title()))
           && (this.contentType.equals(that.contentType()))
           && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
           && (this.locked == that.locked())
           && ((this.icon == null) ? (that.icon() == null) : this.icon.equals(that.icon()))
           && ((this.annalsInfo == null) ? (that.annalsInfo() == null) : this.annalsInfo.equals(that.annalsInfo()))
           && (this.mediaList.equals(that.mediaList()))
           && (this.childList.equals(that.childList()))
           && ((this.linkedParentsList == null) ? (that.linkedParentsList() == null) : this.linkedParentsList.equals(that.linkedParentsList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003 and XORs in one field's hash, using 0 for
    // a null field. Field order therefore affects the result, and it mirrors the order used by
    // equals.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.contentType.hashCode();
    h *= 1000003;
    h ^= (content == null) ? 0 : this.content.hashCode();
    h *= 1000003;
    // The boolean contributes 1231 for true and 1237 for false, the same values Boolean.hashCode
    // returns.
    h ^= this.locked ? 1231 : 1237;
    h *= 1000003;
    h ^= (icon == null) ? 0 : this.icon.hashCode();
    h *= 1000003;
    h ^= (annalsInfo == null) ? 0 : this.annalsInfo.hashCode();
    h *= 1000003;
    h ^= this.mediaList.hashCode();
    h *= 1000003;
    h ^= this.childList.hashCode();
    h *= 1000003;
    h ^= (linkedParentsList == null) ? 0 : this.linkedParentsList.hashCode();
    return h;
  }

}
