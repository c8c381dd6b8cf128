/*
 * Runs one question page. loadQuestion fetches the quiz first when a quiz id is set, then the
 * question; once the question arrives it requests its media and its stored progression back to
 * back, and the datasource decides which answers first. The progression result sets questionState
 * and draws the question with its highlights, while the media result sets up the audio button. A
 * single-choice click answers at once, while a multiple-choice answer goes from the validate
 * button to view.getSelectedIndexes and then to onChoiceSelected; both paths end in
 * onQuestionAnswered, which saves the result. In exam training type this page never reveals the
 * right answer.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.QuestionChoice;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.media.MediaType;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.QuizCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.QuizCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class QuestionPresenter extends GetCategoryPresenter<QuestionMvp.IView>
        implements QuestionMvp.IPresenter, QuizCallbackCaller, ProgressionForContentCallbackCaller {

    // presenter state
    private String quizId;
    /**
     * Null after setQuestionId until onGetQuestionCompleted; the answer handlers and
     * refreshBottomButton read it, so they need the question loaded first.
     */
    private Question question;
    private String parentCategoryId;
    private MediaWithFile audioMedia;
    private Quiz quiz;
    private TrainingType trainingType;
    /**
     * Null until onGetProgressionForContentCompleted sets it from the stored status, and
     * onQuestionAnswered then sets ANSWERED; a null value matches neither state in the equals
     * checks.
     */
    private QuestionState questionState;
    private String questionId;
    /**
     * Zero-based within totalNumberOfQuestion: with 10 questions, index 9 is the last and gets the
     * End or hidden button instead of Next.
     */
    private int indexQuestion;
    private int totalNumberOfQuestion;
    /**
     * True only when the media result held an audio item; startAudioMedia and stopAudioMedia do
     * nothing without it.
     */
    private boolean hasAudio;
    private boolean isPlayingAudio;
    private final IAnalyticsManager analyticsManager;

    QuestionPresenter(IContentDatasource contentDatasource,
                      IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void loadCategory(String categoryId) {
        super.loadCategory(categoryId);
        // Kept for the analytics page that loadQuestion sends.
        parentCategoryId = categoryId;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // no-op
    }

    public void setQuizId(String quizId) {
        // Drops the quiz loaded for a previous id; onGetQuizCompleted fills it again.
        this.quiz = null;
        this.quizId = quizId;
    }

    public void setQuestionId(String questionId) {
        // Drops the previous question; onGetQuestionCompleted fills it again.
        this.question = null;
        this.questionId = questionId;
    }

    public void setTrainingType(TrainingType trainingType) {
        this.trainingType = trainingType;
    }

    @Override
    public void loadQuestion() {
        analyticsManager.sendPage(AnalyticsPage.QUIZ, parentCategoryId, questionId);
        // Stays hidden until the media result shows there is audio.
        view.setQuestionQuizSoundButtonVisible(false);
        // Without a quiz id the question is fetched directly; with one, onGetQuizCompleted fetches
        // the question after the quiz arrives.
        if (!TextUtils.isEmpty(quizId)) {
            contentDatasource.getQuiz(quizId, new QuizCallback(this));
        }
        else {
            contentDatasource.getQuestion(questionId, new QuestionCallback(this));
        }
    }

    public void onChoiceClicked(int choiceClickedIndex, int nbSelectedNodes) {
        boolean isExam = isExam();
        // For multiple choice a click only toggles the validate button by selection count, and
        // does nothing in exam mode; the answer is judged later in onChoiceSelected.
        if (question.isMultichoice()) {
            if (!isExam) {
                if (nbSelectedNodes > 0) {
                    view.enableBottomButton();
                } else {
                    view.disableBottomButton();
                }
            }
        }
        else {
            List<QuestionChoice> choiceList = question.choiceList();
            int nbChoices = choiceList.size();
            // Out-of-range indexes are ignored, leaving the question unanswered.
            if (choiceClickedIndex >= 0 && choiceClickedIndex < nbChoices) {
                QuestionChoice choice = choiceList.get(choiceClickedIndex);
                boolean rightAnswer = choice.isRight();
                if (!rightAnswer) {
                    List<Integer> wrongAnswers = new ArrayList<>();
                    wrongAnswers.add(choiceClickedIndex);
                    List<Integer> rightAnswers = new ArrayList<>();
                    // Stops at the first right choice: with choices wrong, right, right and a
                    // click on 0, the wrong list is [0] and the right list is [1].
                    for (int i = 0; i < nbChoices; ++i) {
                        QuestionChoice currentChoice = choiceList.get(i);
                        if (currentChoice.isRight()) {
                            rightAnswers.add(i);
                            break;
                        }
                    }
                    if (!isExam) {
                        view.highlightRightAnswer(rightAnswers, wrongAnswers);
                    }
                }
                List<Integer> questionAnsweredIndexes = new ArrayList<>(1);
                questionAnsweredIndexes.add(choiceClickedIndex);
                onQuestionAnswered(rightAnswer, questionAnsweredIndexes);
            }
        }
    }

    public void onChoiceSelected(List<Integer> choiceSelectedIndexList) {
        List<Integer> rightChoicesList = getRightChoicesList(question);
        // Sorts the caller's list in place so List.equals can compare it with the ascending right
        // indexes: right [0, 2] and picks [2, 0] match, while picks [0] or [0, 2, 2] do not.
        Collections.sort(choiceSelectedIndexList);
        boolean isRightAnswer = choiceSelectedIndexList.equals(rightChoicesList);
        if (!isRightAnswer && !isExam()) {
            // If the selected answer is wrong, display the right answer
            view.highlightRightAnswer(rightChoicesList, choiceSelectedIndexList);
        }
        onQuestionAnswered(isRightAnswer, choiceSelectedIndexList);
    }

    public void onValidateButtonClicked() {
        // Only an unanswered multiple-choice question validates here; after an answer, on a
        // single-choice question, or while questionState is still null, the button acts as Next
        // and stops audio first.
        if (question.isMultichoice() &&
                QuestionState.UNANSWERED.equals(questionState)) {
            view.getSelectedIndexes();
        } else {
            stopAudioMedia();
            view.displayNextQuestion();
        }
    }

    public void onShowQuizWordingButtonClicked() {
        // Stops audio before the dialog covers the question.
        stopAudioMedia();
        view.displayQuizWordingDialog(quiz);
    }

    @Override
    public void refreshBottomButton() {
        if (view != null) {
            // In exam mode the answer state is ignored: every question shows Next except the last,
            // where the button is hidden.
            if (isExam()) {
                if (indexQuestion < totalNumberOfQuestion - 1) {
                    view.displayNextButton();
                } else {
                    view.hideBottomButton();
                }
            }
            else if (QuestionState.ANSWERED.equals(questionState)) {
                if (indexQuestion < totalNumberOfQuestion - 1) {
                    view.displayNextButton();
                }
                else {
                    view.displayEndQuizButton();
                }
            }
            else {
                // For an unanswered question, multiple choice shows Validate disabled until
                // onChoiceClicked sees a selection; single choice gets no button because a click
                // answers it.
                if (question.isMultichoice()) {
                    view.displayValidateQuestionButton();
                    view.disableBottomButton();
                } else {
                    view.hideBottomButton();
                }
            }
        }
    }

    @Override
    public void setQuestionIndex(int indexQuestion) {
        this.indexQuestion = indexQuestion;
    }

    @Override
    public void setTotalNumberOfQuestion(int totalNumberOfQuestion) {
        this.totalNumberOfQuestion = totalNumberOfQuestion;
    }

    @Override
    public void questionAppeared() {
        // Plays automatically only for unanswered questions; a null state, before progression
        // loads, does not play.
        if (questionState == QuestionState.UNANSWERED) {
            startAudioMedia();
        }
    }

    @Override
    public void questionDisappeared() {
        stopAudioMedia();
    }

    /**
     * Ascending indexes of all right choices, empty when no choice is right.
     */
    private List<Integer> getRightChoicesList(Question question) {
        List<Integer> rightChoicesList = new ArrayList<>();
        List<QuestionChoice> questionChoices = question.choiceList();
        int questionChoicesSize = questionChoices.size();
        for (int i = 0; i < questionChoicesSize; ++i) {
            QuestionChoice questionChoice = questionChoices.get(i);
            if (questionChoice.isRight()) {
                rightChoicesList.add(i);
            }
        }
        return rightChoicesList;
    }

    @Override
    public void onGetQuizCompleted(Quiz quiz) {
        // get question
        this.quiz = quiz;
        // On the quiz path of loadQuestion the wording button appears, and the question is
        // requested only once the quiz is stored.
        view.displayQuizWordingButton();
        contentDatasource.getQuestion(questionId, new QuestionCallback(this));
    }

    private void onQuestionAnswered(boolean rightAnswer, List<Integer> questionAnsweredIndexes) {
        // Outside exam mode the result is shown and the choices are locked; in exam mode neither
        // happens, so no feedback is given.
        if (!isExam()) {
            view.displayAnswer(rightAnswer);
            view.disableTouchOnQuestion();
        }
        // Must come before refreshBottomButton so that it picks Next or End rather than Validate.
        questionState = QuestionState.ANSWERED;
        refreshBottomButton();
        view.onQuestionAnswered(question);
        QuestionProgressionStatus status = rightAnswer ? QuestionProgressionStatus.CORRECT : QuestionProgressionStatus.INCORRECT;
        // Persists CORRECT or INCORRECT together with the picked indexes for this question in the
        // parent category.
        contentDatasource.setNewQuestionState(question, parentCategory, status, questionAnsweredIndexes);
        AnalyticsUtils.trackQuestionAnsweredEvent(analyticsManager, status);
    }

    public void onGetQuestionCompleted(Question question) {
        // Stored before the requests because the progression result reads it to build the
        // highlights.
        this.question = question;

        // get media
        contentDatasource.getMedia(question, new MediaCallback(this));

        // get progression
        contentDatasource.getQuestionProgression(question, parentCategory, new ProgressionForContentCallback(this));
    }

    @Override
    public void onGetProgressionForContentCompleted(Progression progression) {
        QuestionProgressionStatus progressionStatus = null;
        List<Integer> questionsAnsweredIndexes = null;
        if (progression instanceof QuestionProgression) {
            progressionStatus = ((QuestionProgression) progression).status();
            questionsAnsweredIndexes = ((QuestionProgression) progression).questionsAnsweredIndexes();
        }
        // Anything other than a QuestionProgression with a status counts as UNANSWERED with no
        // picked indexes.
        if (progressionStatus == null) {
            progressionStatus = QuestionProgressionStatus.UNANSWERED;
        }
        if (QuestionProgressionStatus.UNANSWERED.equals(progressionStatus)) {
            questionState = QuestionState.UNANSWERED;
        }
        else {
            questionState = QuestionState.ANSWERED;
        }

        boolean isExam = isExam();
        boolean displayAnswer = !isExam;

        List<Integer> greenHighlightList;
        List<Integer> redHighlightList;
        // Exam mode marks the user's earlier picks green and nothing red; otherwise the right
        // choices are green and the earlier picks red, which is null when no QuestionProgression
        // was found.
        if (isExam) {
            greenHighlightList = questionsAnsweredIndexes;
            redHighlightList = new ArrayList<>();
        } else {
            greenHighlightList = getRightChoicesList(question);
            redHighlightList = questionsAnsweredIndexes;
        }

        view.displayQuestion(question, greenHighlightList, progressionStatus, redHighlightList, displayAnswer);
    }

    private boolean isExam() {
        // A null training type counts as not exam.
        return trainingType != null && TrainingType.EXAM.equals(trainingType);
    }

    /**
     * Holds the presenter weakly, so a pending fetch does not keep it alive; if the presenter has
     * been collected, the result is dropped.
     */
    private static class QuestionCallback implements ContentCallback<Question> {
        private final WeakReference<QuestionPresenter> callerWeak;
        public QuestionCallback(QuestionPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }
        @Override
        public void onContentRetrieved(Question content) {
            QuestionPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetQuestionCompleted(content);
            }
        }
    }

    /**
     * Resets playback to stopped and shows the sound button only when audioMedia is set; the view
     * receives the media only in that case.
     */
    private void refreshQuestionQuizAudio() {
        if (audioMedia == null) {
            hasAudio = false;
        }
        else {
            hasAudio = true;
            view.setAudioMedia(audioMedia);
        }
        isPlayingAudio = false;
        view.setQuestionQuizSoundButtonSelected(isPlayingAudio);
        view.setQuestionQuizSoundButtonVisible(hasAudio);
    }

    public void onGetMediaCompleted(List<MediaWithFile> mediaWithFiles) {
        // Clears the audio left by any earlier result first, which hides the button; then the
        // first AUDIO item, if any, becomes audioMedia and shows it again, and later audio items
        // are ignored.
        audioMedia = null;
        refreshQuestionQuizAudio();
        view.setQuestionQuizSoundButtonVisible(false);
        int questionChoicesSize = mediaWithFiles.size();
        for (int i = 0; i < questionChoicesSize; ++i) {
            MediaWithFile media = mediaWithFiles.get(i);
            if (media.media().typeName() == MediaType.AUDIO) {
                audioMedia = media;
                refreshQuestionQuizAudio();
                break;
            }
        }
    }

    @Override
    public void onQuestionQuizSoundButtonClicked() {
        // Toggles by flipping the flag first; start and stop then sync the button and the player,
        // and do nothing when there is no audio.
        isPlayingAudio = !isPlayingAudio;
        if (isPlayingAudio) {
            startAudioMedia();
        }
        else {
            stopAudioMedia();
        }
    }

    private void startAudioMedia() {
        if (hasAudio) {
            isPlayingAudio = true;
            view.setQuestionQuizSoundButtonSelected(true);
            view.startAudioMedia();
        }
    }

    private void stopAudioMedia() {
        if (hasAudio) {
            isPlayingAudio = false;
            view.setQuestionQuizSoundButtonSelected(false);
            view.stopAudioMedia();
        }
    }

    /**
     * Same weak-reference pattern as QuestionCallback, used for the media list.
     */
    private static class MediaCallback implements ContentCallback<List<MediaWithFile>> {
        private final WeakReference<QuestionPresenter> callerWeak;
        public MediaCallback(QuestionPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }
        @Override
        public void onContentRetrieved(List<MediaWithFile> content) {
            QuestionPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetMediaCompleted(content);
            }
        }
    }
}
