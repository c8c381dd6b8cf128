/*
 * Immutable record of a Category plus five boolean flags named for course, quiz, podcast and
 * favorite state. Only category is null-checked, because the flags are primitives and cannot be
 * null. Two wrappers are equal only when the category and all five flags match, and toString lists
 * every field in declaration order.
 */
package com.jaldevan.balthazar.android.core.model.content;

final class AutoValue_CourseAndQuizAvailabilityCategoryWrapper extends CourseAndQuizAvailabilityCategoryWrapper {

  private final Category category;
  private final boolean hasCourses;
  private final boolean hasQuizzes;
  private final boolean canBePodcasted;
  private final boolean isPodcasted;
  private final boolean isFavorite;

  AutoValue_CourseAndQuizAvailabilityCategoryWrapper(
      Category category,
      boolean hasCourses,
      boolean hasQuizzes,
      boolean canBePodcasted,
      boolean isPodcasted,
      boolean isFavorite) {
    // The check runs before any field is assigned, so a null category throws NullPointerException
    // with the message "Null category" and no partly built instance escapes.
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    this.hasCourses = hasCourses;
    this.hasQuizzes = hasQuizzes;
    this.canBePodcasted = canBePodcasted;
    this.isPodcasted = isPodcasted;
    this.isFavorite = isFavorite;
  }

  @Override
  public Category category() {
    return category;
  }

  @Override
  public boolean hasCourses() {
    return hasCourses;
  }

  @Override
  public boolean hasQuizzes() {
    return hasQuizzes;
  }

  @Override
  public boolean canBePodcasted() {
    return canBePodcasted;
  }

  @Override
  public boolean isPodcasted() {
    return isPodcasted;
  }

  @Override
  public boolean isFavorite() {
    return isFavorite;
  }

  @Override
  public String toString() {
    return "CourseAndQuizAvailabilityCategoryWrapper{"
         + "category=" + category + ", "
         + "hasCourses=" + hasCourses + ", "
         + "hasQuizzes=" + hasQuizzes + ", "
         + "canBePodcasted=" + canBePodcasted + ", "
         + "isPodcasted=" + isPodcasted + ", "
         + "isFavorite=" + isFavorite
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CourseAndQuizAvailabilityCategoryWrapper) {
      CourseAndQuizAvailabilityCategoryWrapper that = (CourseAndQuizAvailabilityCategoryWrapper) o;
      // Flags are compared with == on primitives. The category is compared with its own equals,
      // which for an AutoValue_Category instance compares all ten of that category's fields.
      return (this.category.equals(that.category()))
           && (this.hasCourses == that.hasCourses())
           && (this.hasQuizzes == that.hasQuizzes())
           && (this.canBePodcasted == that.canBePodcasted())
           && (this.isPodcasted == that.isPodcasted())
           && (this.isFavorite == that.isFavorite());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Before each flag, the running value is multiplied by 1000003, and then 1231 is XORed in for
    // true or 1237 for false. Flipping only isFavorite, for instance, changes the last XOR operand
    // from 1231 to 1237 and so changes the hash.
    int h = 1;
    h *= 1000003;
    h ^= this.category.hashCode();
    h *= 1000003;
    h ^= this.hasCourses ? 1231 : 1237;
    h *= 1000003;
    h ^= this.hasQuizzes ? 1231 : 1237;
    h *= 1000003;
    h ^= this.canBePodcasted ? 1231 : 1237;
    h *= 1000003;
    h ^= this.isPodcasted ? 1231 : 1237;
    h *= 1000003;
    h ^= this.isFavorite ? 1231 : 1237;
    return h;
  }

}
