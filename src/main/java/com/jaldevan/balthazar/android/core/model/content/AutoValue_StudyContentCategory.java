/*
 * Immutable pairing of a required Category with an int chapterType. A null category throws
 * NullPointerException. chapterType has no range check, so any int, including 0 or negatives, is
 * kept as given.
 */
package com.jaldevan.balthazar.android.core.model.content;

final class AutoValue_StudyContentCategory extends StudyContentCategory {

  private final Category category;
  private final int chapterType;

  AutoValue_StudyContentCategory(
      Category category,
      int chapterType) {
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    this.chapterType = chapterType;
  }

  @Override
  public Category category() {
    return category;
  }

  @Override
  public int chapterType() {
    return chapterType;
  }

  @Override
  public String toString() {
    return "StudyContentCategory{"
         + "category=" + category + ", "
         + "chapterType=" + chapterType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StudyContentCategory) {
      StudyContentCategory that = (StudyContentCategory) o;
      return (this.category.equals(that.category()))
           && (this.chapterType == that.chapterType());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.category.hashCode();
    h *= 1000003;
    // The int is XORed in as its own hash, the same as Integer.hashCode. For example, chapterType
    // 0 leaves the multiplied value unchanged.
    h ^= this.chapterType;
    return h;
  }

}
