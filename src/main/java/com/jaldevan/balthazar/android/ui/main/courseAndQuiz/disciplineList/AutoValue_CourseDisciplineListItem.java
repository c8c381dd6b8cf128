/*
 * Immutable value for one discipline row, holding a required Category, flags for whether quizzes
 * and courses exist, and an optional icon file. The constructor rejects a null category. equals
 * and hashCode use all four fields, so items with equal content are interchangeable, for example
 * as keys.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;

import java.io.File;

final class AutoValue_CourseDisciplineListItem extends CourseDisciplineListItem {

  private final Category category;
  private final boolean hasQuizzes;
  private final boolean hasCourses;
  private final File categoryIcon;

  AutoValue_CourseDisciplineListItem(
      Category category,
      boolean hasQuizzes,
      boolean hasCourses,
      @Nullable File categoryIcon) {
    // Only the category is required; a null categoryIcon is allowed and is handled in equals and
    // hashCode.
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    this.hasQuizzes = hasQuizzes;
    this.hasCourses = hasCourses;
    this.categoryIcon = categoryIcon;
  }

  @Override
  Category category() {
    return category;
  }

  @Override
  boolean hasQuizzes() {
    return hasQuizzes;
  }

  @Override
  boolean hasCourses() {
    return hasCourses;
  }

  @Nullable
  @Override
  File categoryIcon() {
    return categoryIcon;
  }

  @Override
  public String toString() {
    return "CourseDisciplineListItem{"
        + "category=" + category
        + ", hasQuizzes=" + hasQuizzes
        + ", hasCourses=" + hasCourses
        + ", categoryIcon=" + categoryIcon
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CourseDisciplineListItem) {
      CourseDisciplineListItem that = (CourseDisciplineListItem) o;
      // Matches any CourseDisciplineListItem, reading the other item through its accessors; a null
      // icon equals only another null icon.
      return (this.category.equals(that.category()))
           && (this.hasQuizzes == that.hasQuizzes())
           && (this.hasCourses == that.hasCourses())
           && ((this.categoryIcon == null) ? (that.categoryIcon() == null) : this.categoryIcon.equals(that.categoryIcon()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and XOR-ing; a boolean adds 1231 or 1237,
    // as Boolean.hashCode does, and a null icon adds 0, which keeps the hash consistent with
    // equals.
    int h = 1;
    h *= 1000003;
    h ^= this.category.hashCode();
    h *= 1000003;
    h ^= this.hasQuizzes ? 1231 : 1237;
    h *= 1000003;
    h ^= this.hasCourses ? 1231 : 1237;
    h *= 1000003;
    h ^= (categoryIcon == null) ? 0 : this.categoryIcon.hashCode();
    return h;
  }

}
