/*
 * Defines the contract between the quiz results screen and its presenter. The presenter side adds
 * the training type and user events on top of category loading. The view side receives the
 * computed counts, percentage, mention and elapsed time, plus commands to relaunch the quiz, open
 * the share dialog or finish. It also takes sharing and rating behaviour from its parent
 * interfaces.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results;

import android.support.annotation.StringRes;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog.IRatingView;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

interface QuizResultsMvp {

    interface IQuizResultsPresenter extends GetCategoryMvp.IPresenter<QuizResultsMvp.IQuizResultsView> {
        /**
         * Must be called before the category is loaded, since the presenter picks its exam or quiz
         * path from this value.
         */
        void setTrainingType(TrainingType trainingType);

        void onRetryButtonClicked();

        void onShareButtonClicked();

        void onDisplayShareDialog();

        void onCloseToolbarButtonClicked();
    }

    interface IQuizResultsView extends Mvp.IView, ISharingView, IRatingView {
        void setAnswerResults(int correctAnswersNumber, int incorrectAnswersNumber);

        /**
         * timeElapsed may be null when no exam time is known.
         */
        void setAnswerResults(int correctAnswersNumber, int incorrectAnswersNumber, int remainingAnswersNumber, Integer timeElapsed);

        void setToolbarTitle(String title);

        void setTimeElapsedToScoreExtraView(int timeElapsed);

        void setCorrectAnswersPercentage(int correctAnswerPercentage);

        /**
         * A value of zero or less means no mention and hides it.
         */
        void setMention(@StringRes int mentionText);

        void launchQuizScreen(Category parentCategory, TrainingType trainingType);

        void displayShareDialog(SharingType deepLinkType, String contentId, String contentTitle, int correctAnswer, int totalAnswer);

        void finishScreen();
    }
}
