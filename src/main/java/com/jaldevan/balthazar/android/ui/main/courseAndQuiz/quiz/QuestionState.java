package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

/**
 * Whether the question of a page has been answered; it decides what the bottom button shows.
 */
enum QuestionState {

    UNANSWERED,
    ANSWERED
}
