package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between the wording page or dialog of an exercise and its presenter.
 */
interface QuizWordingMvp {

    interface IView extends Mvp.IView {
        void displayQuizWording(String quizWording);
        void displayNextQuestion();
        void dismissDialog();
        void onQuizSoundButtonClicked();
        void setQuizSoundButtonSelected(boolean isSelected);
        void setQuizSoundButtonVisible(boolean isVisible);
        void startAudioMedia();
        void stopAudioMedia();
        void setAudioMedia(MediaWithFile media);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadQuiz(String quizId);
        void questionAppeared();
        void questionDisappeared();
        void onQuizSoundButtonClicked();
        /**
         * The page's bottom button ("start"): moves on to the exercise's first question.
         */
        void onValidateButtonClicked();
        void onCloseButtonClicked();
    }
}
