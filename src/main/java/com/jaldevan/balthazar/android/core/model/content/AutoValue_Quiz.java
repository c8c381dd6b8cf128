/*
 * Immutable implementation of Quiz with seven fields. id, name, title and questionList are
 * required and, in that order, rejected with NullPointerException when null. content, mediaList
 * and linkedParentsList may be null. equals, hashCode and toString walk the fields in the same
 * order, and equality accepts any Quiz whose accessors return matching values.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

import java.util.List;

final class AutoValue_Quiz extends Quiz {

  private final String id;
  private final String name;
  private final String title;
  private final String content;
  /**
   * The required list is kept by reference. An empty list is allowed; only null is rejected.
   */
  private final List<ContentChild> questionList;
  /**
   * Unlike in Category, the media list here is optional and may be null.
   */
  private final List<ContentChild> mediaList;
  private final List<ContentChild> linkedParentsList;

  AutoValue_Quiz(
      String id,
      String name,
      String title,
      @Nullable String content,
      List<ContentChild> questionList,
      @Nullable List<ContentChild> mediaList,
      @Nullable List<ContentChild> linkedParentsList) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    this.content = content;
    if (questionList == null) {
      throw new NullPointerException("Null questionList");
    }
    this.questionList = questionList;
    // Both optional lists are stored without checks, so null and an empty list stay distinct.
    // equals tells them apart, and hashCode uses 0 for null but the list's own hash, 1, for an
    // empty list.
    this.mediaList = mediaList;
    this.linkedParentsList = linkedParentsList;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String name() {
    return name;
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
  public List<ContentChild> questionList() {
    return questionList;
  }

  @Nullable
  @Override
  public List<ContentChild> mediaList() {
    return mediaList;
  }

  @Nullable
  @Override
  public List<ContentChild> linkedParentsList() {
    return linkedParentsList;
  }

  @Override
  public String toString() {
    // Null optional fields appear as the text null.
    return "Quiz{"
         + "id=" + id + ", "
         + "name=" + name + ", "
         + "title=" + title + ", "
         + "content=" + content + ", "
         + "questionList=" + questionList + ", "
         + "mediaList=" + mediaList + ", "
         + "linkedParentsList=" + linkedParentsList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Quiz) {
      Quiz that = (Quiz) o;
      return (this.id.equals(that.id()))
           && (this.name.equals(that.name()))
           && (this.title.equals(that.title()))
           && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
           && (this.questionList.equals(that.questionList()))
           && ((this.mediaList == null) ? (that.mediaList() == null) : this.mediaList.equals(that.mediaList()))
           && ((this.linkedParentsList == null) ? (that.linkedParentsList() == null) : this.linkedParentsList.equals(that.linkedParentsList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Order matters because each earlier contribution is multiplied again by 1000003 before the
    // next XOR, so moving a field changes every resulting hash.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= (content == null) ? 0 : this.content.hashCode();
    h *= 1000003;
    h ^= this.questionList.hashCode();
    h *= 1000003;
    h ^= (mediaList == null) ? 0 : this.mediaList.hashCode();
    h *= 1000003;
    h ^= (linkedParentsList == null) ? 0 : this.linkedParentsList.hashCode();
    return h;
  }

}
