/*
 * Contract a host activity implements so QuestionFragment can drive its bottom button and question
 * navigation; the fragment uses it only after checking the activity's type.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import com.jaldevan.balthazar.android.core.model.content.Question;

public interface QuestionFragmentActivity {

    void displayStartQuizButton();

    void displayNextButton();

    void displayAdsNextButton();

    void displayValidateQuestionButton();

    void displayEndQuizButton();

    void hideBottomButton();

    void enableBottomButton();

    void disableBottomButton();

    void onAdsNextButtonClicked();

    void displayNextQuestion();

    void onQuestionAnswered(final Question question);
}
