/*
 * Immutable implementation behind MultiSponsorInfoRules.create, holding three int counts and
 * giving them value semantics through toString, equals and hashCode. Primitive fields cannot be
 * null, so no null checks appear anywhere.
 */
package com.jaldevan.balthazar.android.core.model.others;

final class AutoValue_MultiSponsorInfoRules extends MultiSponsorInfoRules {

  private final int nbCourse;
  private final int nbQuiz;
  private final int nbAppOpening;

  AutoValue_MultiSponsorInfoRules(
      int nbCourse,
      int nbQuiz,
      int nbAppOpening) {
    this.nbCourse = nbCourse;
    this.nbQuiz = nbQuiz;
    this.nbAppOpening = nbAppOpening;
  }

  @Override
  public int nbCourse() {
    return nbCourse;
  }

  @Override
  public int nbQuiz() {
    return nbQuiz;
  }

  @Override
  public int nbAppOpening() {
    return nbAppOpening;
  }

  @Override
  public String toString() {
    return "MultiSponsorInfoRules{"
        + "nbCourse=" + nbCourse + ", "
        + "nbQuiz=" + nbQuiz + ", "
        + "nbAppOpening=" + nbAppOpening
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equal only when all three counts match, compared against any MultiSponsorInfoRules through
    // its accessors.
    if (o instanceof MultiSponsorInfoRules) {
      MultiSponsorInfoRules that = (MultiSponsorInfoRules) o;
      return (this.nbCourse == that.nbCourse())
           && (this.nbQuiz == that.nbQuiz())
           && (this.nbAppOpening == that.nbAppOpening());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-xor scheme as the other value classes, xoring each
    // count in directly. Overflow wraps silently, which hashing tolerates.
    int h = 1;
    h *= 1000003;
    h ^= nbCourse;
    h *= 1000003;
    h ^= nbQuiz;
    h *= 1000003;
    h ^= nbAppOpening;
    return h;
  }

}
