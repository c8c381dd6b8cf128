/*
 * Immutable value holding a level's id, title, required points and sync flag, produced by
 * UserLevel.create. The constructor rejects a null id or title, so equals and hashCode can call
 * methods on them without null checks. All four fields take part in toString, equality and
 * hashing, in the same order.
 */
package com.jaldevan.balthazar.android.core.model.user;

final class AutoValue_UserLevel extends UserLevel {

  private final String id;
  private final String title;
  private final int pointsRequired;
  private final boolean syncContent;

  AutoValue_UserLevel(
      String id,
      String title,
      int pointsRequired,
      boolean syncContent) {
    // Each null check throws NullPointerException before its field is assigned, so a level with a
    // missing id or title is never returned.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    this.pointsRequired = pointsRequired;
    this.syncContent = syncContent;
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
  public int pointsRequired() {
    return pointsRequired;
  }

  @Override
  public boolean syncContent() {
    return syncContent;
  }

  @Override
  public String toString() {
    return "UserLevel{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "pointsRequired=" + pointsRequired + ", "
        + "syncContent=" + syncContent
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserLevel) {
      UserLevel that = (UserLevel) o;
      // The other side is read through its accessors, so any UserLevel implementation with the
      // same four values counts as equal.
      return (this.id.equals(that.id()))
           && (this.title.equals(that.title()))
           && (this.pointsRequired == that.pointsRequired())
           && (this.syncContent == that.syncContent());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= title.hashCode();
    h *= 1000003;
    h ^= pointsRequired;
    h *= 1000003;
    // A boolean contributes one of the fixed values 1231 or 1237, the same ones Boolean.hashCode
    // uses.
    h ^= syncContent ? 1231 : 1237;
    return h;
  }

}
