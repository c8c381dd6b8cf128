/*
 * Runs two fetches in a row: questions first through QuestionListNetworkCallback, then quizzes
 * through SimpleListNetworkCallback. The quiz request starts only after onQuestionListDone has
 * recorded the question answer. Question results live in this class's own fields, and quiz results
 * use the inherited contentList and hasContentChanged. Progress reads 50 between the two fetches,
 * and the base class reports 100 at the end. A question error fails the step before any quiz
 * request is made.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.SynchronizationDataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Fetches the questions, kept as network entities, then the quizzes. Each list is stored on save
 * with its MD5 only when it changed.
 */
public class QuizSynchronizationStep extends SimpleListSynchronizationStep<Quiz> {

    private final IStaticContentManager storageManager;

    /**
     * True when a new question list arrived and false when it was not modified. In the
     * not-modified case the three fields below stay null.
     */
    private boolean hasQuestionListChanged;
    private List<ApiQuestion> questionList;
    private String questionListMd5;
    private DataCallType questionListDataCallType;

    public QuizSynchronizationStep(final SynchronizationStepListener listener,
                                   final NetworkManager networkManager,
                                   final IStaticContentManager storageManager) {
        super(listener, networkManager);
        this.storageManager = storageManager;
    }

    @Override
    public void startStep() {
        // Only questions are requested here. The quiz request waits for their answer.
        networkManager.getQuestionListSynchro(new QuestionListNetworkCallback(this));
    }

    @Override
    public void saveStep() {
        // super stores the quiz list MD5 when the quiz list changed.
        super.saveStep();
        if (hasContentChanged) {
            storageManager.storeQuizList(contentList);
        }
        // The question list has its own MD5 and call type and goes through the same cache call.
        // Each list's cache entry is therefore updated only when that list changed.
        if (hasQuestionListChanged) {
            storageManager.storeApiQuestionList(questionList);
            networkManager.storeContentCache(questionListMd5, questionListDataCallType);
        }
    }

    private void onQuestionListDone(boolean changed, List<ApiQuestion> questionList, String jsonMd5, DataCallType dataCallType) {
        this.hasQuestionListChanged = changed;
        this.questionList = questionList;
        this.questionListMd5 = jsonMd5;
        this.questionListDataCallType = dataCallType;
        // 50 marks the first of the two fetches as done.
        dispatchProgressChanged(50);
        // Its answer goes through the inherited onContentRetrieved or onContentNotModified, which
        // completes the step.
        networkManager.getQuizList(new SimpleListNetworkCallback<>(this));
    }

    private static class QuestionListNetworkCallback implements SynchronizationDataNetworkCallback<List<ApiQuestion>> {

        private final WeakReference<QuizSynchronizationStep> callerWeak;

        private QuestionListNetworkCallback(final QuizSynchronizationStep caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onSuccess(List<ApiQuestion> response) {
            // A success without an MD5 still counts as changed. saveStep then stores the questions
            // with a null MD5 and call type.
            onSuccess(response, null, null);
        }

        @Override
        public void onSuccess(List<ApiQuestion> response, String jsonMd5, DataCallType dataCallType) {
            final QuizSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onQuestionListDone(true, response, jsonMd5, dataCallType);
            }
        }

        @Override
        public void onContentNotModified() {
            final QuizSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                // The null list is never stored, because the false flag makes saveStep skip the
                // questions.
                caller.onQuestionListDone(false, null, null, null);
            }
        }

        @Override
        public void onError(Error error) {
            final QuizSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                // onContentError clears the quiz flag and fails the step, so no quiz request
                // follows.
                caller.onContentError();
            }
        }
    }
}
