/*
 * Immutable value holder behind UserLevelHeaderItem. The constructor stores the four values and
 * rejects a null current level title. Equality, hashing and toString are all derived from the four
 * fields.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.support.annotation.Nullable;

final class AutoValue_UserLevelHeaderItem extends UserLevelHeaderItem {

  private final int userPoints;
  private final int nextLevelPoints;
  private final String currentLevelTitle;
  private final String nextLevelTitle;

  AutoValue_UserLevelHeaderItem(
      int userPoints,
      int nextLevelPoints,
      String currentLevelTitle,
      @Nullable String nextLevelTitle) {
    this.userPoints = userPoints;
    this.nextLevelPoints = nextLevelPoints;
    // currentLevelTitle must be non-null, which lets equals and hashCode call it without checks;
    // nextLevelTitle may be null and is handled separately there.
    if (currentLevelTitle == null) {
      throw new NullPointerException("Null currentLevelTitle");
    }
    this.currentLevelTitle = currentLevelTitle;
    this.nextLevelTitle = nextLevelTitle;
  }

  @Override
  int userPoints() {
    return userPoints;
  }

  @Override
  int nextLevelPoints() {
    return nextLevelPoints;
  }

  @Override
  String currentLevelTitle() {
    return currentLevelTitle;
  }

  @Nullable
  @Override
  String nextLevelTitle() {
    return nextLevelTitle;
  }

  @Override
  public String toString() {
    return "UserLevelHeaderItem{"
        + "userPoints=" + userPoints + ", "
        + "nextLevelPoints=" + nextLevelPoints + ", "
        + "currentLevelTitle=" + currentLevelTitle + ", "
        + "nextLevelTitle=" + nextLevelTitle
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any UserLevelHeaderItem through its accessors, not only this class. The two
    // titles are compared by content, with a null next title equal only to null.
    if (o instanceof UserLevelHeaderItem) {
      UserLevelHeaderItem that = (UserLevelHeaderItem) o;
      return (this.userPoints == that.userPoints())
           && (this.nextLevelPoints == that.nextLevelPoints())
           && (this.currentLevelTitle.equals(that.currentLevelTitle()))
           && (this.nextLevelTitle == null ? that.nextLevelTitle() == null : this.nextLevelTitle.equals(that.nextLevelTitle()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // the field's value or hash; a null next title contributes 0. Int multiplication wraps on
    // overflow, as Java defines.
    int h = 1;
    h *= 1000003;
    h ^= userPoints;
    h *= 1000003;
    h ^= nextLevelPoints;
    h *= 1000003;
    h ^= currentLevelTitle.hashCode();
    h *= 1000003;
    h ^= (nextLevelTitle == null) ? 0 : nextLevelTitle.hashCode();
    return h;
  }

}
