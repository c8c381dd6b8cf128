/*
 * Immutable value holding a goal's optional title and its point count, built through
 * UserGoal.create. Equality and hashing compare both values field by field, so any UserGoal with
 * the same title and points is equal to this one.
 */
package com.jaldevan.balthazar.android.core.model.user;

import android.support.annotation.Nullable;

final class AutoValue_UserGoal extends UserGoal {

  private final String title;
  private final int points;

  AutoValue_UserGoal(
      @Nullable String title,
      int points) {
    this.title = title;
    this.points = points;
  }

  @Nullable
  @Override
  public String title() {
    return title;
  }

  @Override
  public int points() {
    return points;
  }

  @Override
  public String toString() {
    return "UserGoal{"
        + "title=" + title + ", "
        + "points=" + points
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserGoal) {
      UserGoal that = (UserGoal) o;
      // A null title matches only another null title; otherwise String.equals compares the text.
      return ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && (this.points == that.points());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each field is folded into h by multiplying by 1000003 and then XOR-ing, in step with equals,
    // so equal goals hash alike; a null title adds 0.
    h *= 1000003;
    h ^= (title == null) ? 0 : title.hashCode();
    h *= 1000003;
    h ^= points;
    return h;
  }

}
