/*
 * Bundles a Quiz with its question list as QuizContent, taking the content id from the quiz
 * itself.
 */
package com.jaldevan.balthazar.android.core.model.content.quiz;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;

import java.util.List;

@AutoValue
public abstract class CompleteQuiz implements QuizContent {

    public static CompleteQuiz create(Quiz quiz, List<Question> questionList) {
        // quiz.id() is read first, so a null quiz throws NullPointerException here.
        return new AutoValue_CompleteQuiz(quiz.id(), quiz, questionList);
    }

    public abstract Quiz quiz();

    public abstract List<Question> questionList();

}
