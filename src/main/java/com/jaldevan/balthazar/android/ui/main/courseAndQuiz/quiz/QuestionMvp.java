/*
 * Contract between the question page's presenter and its view: the presenter pushes display,
 * button, highlight and audio commands through IView, and the view forwards user input and page
 * visibility through IPresenter.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

import java.util.List;

interface QuestionMvp {

    interface IView extends Mvp.IView {
        void setQuestionQuizSoundButtonVisible(boolean visible);
        void setAudioMedia(MediaWithFile mediaWithFile);
        void setQuestionQuizSoundButtonSelected(boolean selected);
        void startAudioMedia();
        void stopAudioMedia();
        void displayValidateQuestionButton();
        void disableBottomButton();
        void getSelectedIndexes();
        /**
         * Returns nothing; QuestionPresenter calls it when the validate button is pressed on an
         * unanswered multiple-choice question, and IPresenter.onChoiceSelected is where a
         * selection list is accepted.
         */
        void hideBottomButton();
        void displayNextButton();
        void displayQuizWordingButton();
        void displayEndQuizButton();
        void displayQuizWordingDialog(Quiz quiz);
        void disableTouchOnQuestion();
        void highlightRightAnswer(List<Integer> rightAnswerIndexes, List<Integer> wrongAnswerIndexes);
        void enableBottomButton();
        void displayAnswer(boolean isRight);
        void onQuestionAnswered(Question question);
        void displayNextQuestion();
        /**
         * Outside exam mode QuestionPresenter passes the right choices as green and the earlier
         * picks as red; in exam mode it passes the earlier picks as green, an empty red list and
         * displayAnswer false.
         */
        void displayQuestion(Question question,
                             List<Integer> greenHighlightedIndexes,
                             QuestionProgressionStatus progressionStatus,
                             List<Integer> redHighlightedIndexes,
                             boolean displayAnswer);
        void onQuestionQuizSoundButtonClicked();
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<QuestionMvp.IView> {

        /**
         * nbSelectedNodes matters only for multiple-choice questions, where it enables or disables
         * the bottom button; for single choice the clicked index answers at once.
         */
        void onChoiceClicked(int choiceClickedIndex, int nbSelectedNodes);
        void onChoiceSelected(List<Integer> choiceSelectedIndexList);
        void onValidateButtonClicked();
        void onShowQuizWordingButtonClicked();
        void loadQuestion();
        void setQuizId(String quizId);
        void setQuestionId(String questionId);
        void setTrainingType(TrainingType trainingType);
        void questionDisappeared();
        void questionAppeared();
        void setQuestionIndex(int questionIndex);
        void setTotalNumberOfQuestion(int totalNumberOfQuestion);
        void refreshBottomButton();
        void onQuestionQuizSoundButtonClicked();
    }
}
