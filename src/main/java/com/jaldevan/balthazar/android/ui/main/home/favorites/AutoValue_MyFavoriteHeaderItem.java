/*
 * Immutable value holding one non-null content type, with equality and hashing based on it alone.
 */
package com.jaldevan.balthazar.android.ui.main.home.favorites;

final class AutoValue_MyFavoriteHeaderItem extends MyFavoriteHeaderItem {

  private final String contentType;

  AutoValue_MyFavoriteHeaderItem(
      String contentType) {
    // A null content type is rejected at construction, so contentType() never returns null.
    if (contentType == null) {
      throw new NullPointerException("Null contentType");
    }
    this.contentType = contentType;
  }

  @Override
  public String contentType() {
    return contentType;
  }

  @Override
  public String toString() {
    return "MyFavoriteHeaderItem{"
        + "contentType=" + contentType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equal to any MyFavoriteHeaderItem whose accessor returns an equal content type.
    if (o instanceof MyFavoriteHeaderItem) {
      MyFavoriteHeaderItem that = (MyFavoriteHeaderItem) o;
      return (this.contentType.equals(that.contentType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= contentType.hashCode();
    return h;
  }

}
