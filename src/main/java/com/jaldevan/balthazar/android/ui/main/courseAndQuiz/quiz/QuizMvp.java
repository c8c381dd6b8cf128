/*
 * Contract for the quiz screen that hosts the question pager: IView covers the toolbar, bottom
 * button, exam timer, dialogs, error views and pager filling, and IQuizPresenter receives screen
 * lifecycle, timer ticks, dialog answers and navigation events.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

import java.util.List;

interface QuizMvp {

    interface IView extends Mvp.IView, ISharingView {
        void setToolbarTitle(String title);
        void refreshBottomButton();
        void refreshOptionMenu();
        void hideBottomButton();
        void displayStartQuizButton();
        void finishScreen();
        void displayToolbarMenu();
        void hideToolbarMenu();
        void launchCourseScreen(Category category);
        void displayRelatedCourseButton(boolean visible);
        void launchQuizResultsScreen(Category parentCategory, TrainingType trainingType);
        void startTimer(int durationInSeconds);
        void hideTimer();
        void displayConfirmPauseExamDialog();
        void displayConfirmValidateExamDialog();
        void pauseTimer();
        void displayExamDurationElapsedDialog();
        void updateTimerView(int remainingDurationInSeconds);
        /**
         * The list uses the same IQuestionItem type that
         * QuestionListPagerAdapter.setQuestionItemList consumes.
         */
        void fillViewPagerWithQuestionList(Category parentCategory, List<IQuestionItem> questionItemList, int initialPosition);
        /**
         * indexAd is the ad's own index, the same key that QuestionListPagerAdapter.getAdPosition
         * and removeAd look up, not a pager position.
         */
        void onAdFailedToLoad(int indexAd);
        void hideErrorView();
        void displayNoCategoryErrorView();
        void displayNoQuestionsErrorView();
        void hideContentView();
        void displayNextQuestion();
        void enableInteractionWithCurrentQuestion();
        void disableInteractionWithCurrentQuestion();
        /**
         * Matches QuestionListPagerAdapter.setFirstUnansweredQuestion, where the value is a list
         * index and serves as the maximum scroll position.
         */
        void setFirstUnansweredQuestionIndex(int firstUnansweredQuestionIndex);
        void focusQuestion(int position);
    }

    interface IQuizPresenter extends GetCategoryMvp.IPresenter<IView> {
        boolean isFavorite();
        void setTrainingType(TrainingType trainingType);
        void onQuestionFocused(int questionIndex);
        void onValidateToolbarButtonClicked();
        void onPauseExamConfirmed();
        void onPauseExamCanceled();
        void onValidateExamConfirmed();
        void onValidateExamCanceled();
        void onScreenPaused();
        void onScreenResumed();
        void onScreenDestroyed();
        /**
         * The unit differs from the rest of the timer API: milliseconds here, seconds in
         * startTimer and updateTimerView.
         */
        boolean onTimerTick(int remainingDurationInMs);
        void onStopAfterExamDurationElapsed();
        void onKeepGoingAfterExamDurationElapsed();
        void onRelatedCourseButtonClicked();
        void onFavoriteButtonClicked();
        void onShareButtonClicked();
        void onAdsNextButtonClicked();
        void onStartDraggingQuestion();
        void onNavigationIconClicked();
        /**
         * Has the same signature as QuestionMvp.IView.onQuestionAnswered, which QuestionPresenter
         * calls after it records each answer.
         */
        void onQuestionAnswered(Question question);
        void onQuizFinished();
    }
}
