package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import com.google.auto.value.AutoValue;

/**
 * Ad page of the quiz pager. index is the ad's rank among the quiz ads, not its pager position.
 */
@AutoValue
abstract class QuestionAdItem implements IQuestionItem {

    static QuestionAdItem create(int index) {
        return new AutoValue_QuestionAdItem(index);
    }

    abstract int index();
}
