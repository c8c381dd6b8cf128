package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

/**
 * One page of the quiz pager: a question or wording page (QuestionItem) or an ad page
 * (QuestionAdItem).
 */
interface IQuestionItem {
}
