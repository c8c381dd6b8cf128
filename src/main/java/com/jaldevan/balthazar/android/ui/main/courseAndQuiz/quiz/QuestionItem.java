/*
 * Immutable AutoValue item carrying an optional quiz, an optional question and that question's
 * position, built through three factories.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;

@AutoValue
abstract class QuestionItem implements IQuestionItem {

    static QuestionItem create(Quiz quiz){
        // There is no question here, so the pager adapter shows this item as the quiz wording page
        // and never uses the position of 0.
        return new AutoValue_QuestionItem(quiz, null, 0);
    }

    static QuestionItem create(Quiz quiz, Question question, int questionPosition){
        return new AutoValue_QuestionItem(quiz, question, questionPosition);
    }

    static QuestionItem create(Question question, int questionPosition){
        return new AutoValue_QuestionItem(null, question, questionPosition);
    }

    @Nullable
    abstract Quiz quiz();

    @Nullable
    abstract Question question();

    abstract int questionPosition();

}
