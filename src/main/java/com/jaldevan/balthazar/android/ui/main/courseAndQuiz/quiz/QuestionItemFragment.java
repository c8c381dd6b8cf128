package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

/**
 * A page of the quiz pager (question, wording or ad). The host activity drives its shared bottom
 * button and blocks touches while the page is not the settled current one.
 */
public interface QuestionItemFragment {

    void refreshBottomButton();

    void onBottomButtonClicked();

    void enableInteraction();

    void disableInteraction();
}
