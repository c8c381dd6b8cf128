/*
 * Three integer counts, for course, quiz and app opening, exposed as an immutable value built by
 * create. The counts are stored as passed, with no range check.
 */
package com.jaldevan.balthazar.android.core.model.others;

public abstract class MultiSponsorInfoRules {
    public abstract int nbCourse();

    public abstract int nbQuiz();

    public abstract int nbAppOpening();

    public static MultiSponsorInfoRules create(int nbCourse, int nbQuiz, int nbAppOpening) {
        return new AutoValue_MultiSponsorInfoRules(nbCourse, nbQuiz, nbAppOpening);
    }
}
