/*
 * Drives one question page of a job test. setModel stores the question, its position and whether
 * it already has a stored answer, then sends the question to the view's web view. A click on a
 * choice stores that single choice through the content datasource, marks the page answered and
 * tells the view. The bottom button is recomputed after each answer and whenever the page becomes
 * visible, so setModel must run before either callback.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A job test question has no right answer: the picked choice is stored as CORRECT in the job's
 * context, which counts it as answered and lets the test move on; its weight scores the skill.
 */
class JobTestDetailQuestionPresenter extends BasePresenter<JobTestDetailQuestionMvp.IView> implements JobTestDetailQuestionMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private JobTestQuizProgression progression;
    private Question question;
    private int position;
    private int total;
    /**
     * Only setModel and onChoiceClicked change this flag, and refreshBottomButton reads it.
     */
    private boolean answered;

    JobTestDetailQuestionPresenter(@NonNull IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void setModel(@NonNull JobTestQuizProgression progression, @NonNull JobTestQuestionProgression item, int position, int total) {
        this.progression = progression;
        this.question = item.question();
        this.position = position;
        this.total = total;
        answered = JobTestDetailPresenter.isAnswered(item);
        // An answered question is redrawn with its stored indexes and the CORRECT status. An
        // unanswered one gets no indexes and the UNANSWERED status.
        view.setWebViewData(question, answered ? item.progression().questionsAnsweredIndexes() : null,
                answered ? QuestionProgressionStatus.CORRECT : QuestionProgressionStatus.UNANSWERED);
    }

    @Override
    public void onChoiceClicked(int choiceClickedIndex, int nbSelectedNodes) {
        // The list holds only the clicked index and nbSelectedNodes is not read, so one choice is
        // stored per click.
        List<Integer> answer = new ArrayList<>(1);
        answer.add(choiceClickedIndex);
        contentDatasource.setNewQuestionState(question, progression.progression().context(), QuestionProgressionStatus.CORRECT, answer);
        answered = true;
        view.onQuestionAnswered(position);
        refreshBottomButton();
    }

    @Override
    public void onPageVisible(int position, boolean visible) {
        // A page being hidden changes nothing; the button is refreshed only when this page is
        // shown.
        if (visible) {
            refreshBottomButton();
        }
    }

    private void refreshBottomButton() {
        if (!answered) {
            view.hideBottomButton();
        } else if (position < total - 1) {
            view.displayNextButton();
        } else {
            view.displayEndQuizButton();
        }
    }
}
