package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/**
 * Contract between one job test question page and its presenter. The bottom button calls are
 * forwarded to the test screen.
 */
interface JobTestDetailQuestionMvp {

    interface IView extends Mvp.IView {
        /**
         * questionsAnsweredIndexes are the choices picked earlier, null when none.
         */
        void setWebViewData(@NonNull Question question, List<Integer> questionsAnsweredIndexes, QuestionProgressionStatus progressionStatus);
        void displayNextButton();
        void displayEndQuizButton();
        void hideBottomButton();
        void onQuestionAnswered(int position);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void setModel(@NonNull JobTestQuizProgression progression, @NonNull JobTestQuestionProgression item, int position, int total);
        void onChoiceClicked(int choiceClickedIndex, int nbSelectedNodes);
        void onPageVisible(int position, boolean visible);
    }
}
