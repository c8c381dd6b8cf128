/*
 * Computes a category's quiz or exam results through a chain of asynchronous datasource calls.
 * Loading the category starts it, then the progression list arrives, then the total question
 * count, then, for exams only, the exam progression with the elapsed time. Only after that does
 * updateProgressionViews count answers and push them to the view. Fields filled along the chain
 * hold the shared state, so the training type must be set before loading. The presenter also picks
 * the share type, resets questions on retry, and decides between the rating dialog and finishing
 * on close.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.contentCallback.NumberOfQuestionsInCategoryCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.NumberOfQuestionsInCategoryCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForCategoryCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForCategoryCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

import java.lang.ref.WeakReference;
import java.util.List;

class QuizResultsPresenter extends GetCategoryPresenter<QuizResultsMvp.IQuizResultsView> implements QuizResultsMvp.IQuizResultsPresenter, ProgressionForCategoryCallbackCaller, NumberOfQuestionsInCategoryCallbackCaller, ProgressionForContentCallbackCaller {

    /**
     * Filled by the progression callback and read only by updateProgressionViews, which runs later
     * in the same chain.
     */
    private List<Progression> progressionList;
    private int numberOfQuestionTotal;
    /**
     * Written by updateProgressionViews, so sharing before the results are computed sends 0
     * correct answers.
     */
    private int numberOfQuestionsCorrect;
    /**
     * Stays null unless an exam progression reports a time, in which case no time line is shown.
     */
    private Integer timeElapsed;
    private TrainingType trainingType;

    private final RatingDialogManager ratingDialogManager;
    private final IAnalyticsManager analyticsManager;

    QuizResultsPresenter(IContentDatasource contentDatasource, RatingDialogManager ratingDialogManager, IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.ratingDialogManager = ratingDialogManager;
        this.analyticsManager = analyticsManager;
    }

    @Override
    protected void onCategoryLoaded(Category parentCategory) {
        view.setToolbarTitle(parentCategory.title());
        analyticsManager.sendPage(AnalyticsPage.QUIZ_RESULTS, parentCategory.id());
        // The callback wrapper calls onProgressionForCategoryCompleted on this presenter when the
        // list arrives.
        contentDatasource.getProgressionForCategory(parentCategory, new ProgressionForCategoryCallback(this));
    }

    @Override
    public void onProgressionForCategoryCompleted(List<Progression> progressionList) {
        this.progressionList = progressionList;
        contentDatasource.getNumberOfQuestionsInCategory(parentCategory, new NumberOfQuestionsInCategoryCallback(this, parentCategory));
    }

    @Override
    public void onGetNumberOfQuestionsInCategoryCompleted(Category category, int numberOfQuestionsInCategory) {
        numberOfQuestionTotal = numberOfQuestionsInCategory;
        if(isExam()) {
            // Exams need the elapsed time before display, so the view update waits for the exam
            // progression.
            contentDatasource.getExamProgression(parentCategory, new ProgressionForContentCallback(this));
        }
        else{
            // A non-exam result needs no elapsed time, so it is shown as soon as the total is
            // known.
            updateProgressionViews();
        }
    }

    @Override
    public void onGetProgressionForContentCompleted(Progression progression) {
        // Any other progression type leaves timeElapsed unchanged, and the results are still
        // shown.
        if(progression instanceof ExamProgression) {
            timeElapsed = ((ExamProgression) progression).timeElapsed();
        }
        updateProgressionViews();
    }

    @Override
    public void setTrainingType(TrainingType trainingType) {
        this.trainingType = trainingType;
    }

    @Override
    public void onRetryButtonClicked() {
        // The quiz is relaunched only from ResetQuestionsCallback once the reset completes, while
        // the analytics event is sent right away.
        contentDatasource.resetQuestionsInContext(parentCategory, new ResetQuestionsCallback(this));
        AnalyticsUtils.trackResetQuiz(analyticsManager, parentCategory);
    }

    @Override
    public void onShareButtonClicked() {
        SharingType shareType;
        // Comparing from the constant side keeps a null trainingType from throwing; null falls
        // through to the quiz share type.
        if (TrainingType.EXAM.equals(trainingType)){
            shareType = SharingType.RESULT_EXAM;
        }
        else if (TrainingType.TESTING.equals(trainingType)) {
            shareType = SharingType.RESULT_TESTING;
        }
        else{
            shareType = SharingType.RESULT_QUIZ;
        }

        view.displayShareDialog(shareType, parentCategory.id(), new String[]{parentCategory.title(), String.valueOf(numberOfQuestionsCorrect), String.valueOf(numberOfQuestionTotal)});
    }

    @Override
    public void onDisplayShareDialog() {
        SharingType shareType;
        if (TrainingType.EXAM.equals(trainingType)){
            shareType = SharingType.RESULT_EXAM;
        }
        else if (TrainingType.TESTING.equals(trainingType)) {
            shareType = SharingType.RESULT_TESTING;
        }
        else{
            shareType = SharingType.RESULT_QUIZ;
        }
        // The same training type rules as the share button apply, but the title and counts are
        // passed as separate arguments.
        view.displayShareDialog(shareType, parentCategory.id(), parentCategory.title(), numberOfQuestionsCorrect, numberOfQuestionTotal);
    }

    @Override
    public void onCloseToolbarButtonClicked() {
        // When the manager asks for a rating, the dialog is shown instead of finishing.
        if(ratingDialogManager.shouldDisplayRatingDialog()) {
            view.displayRatingDialog();
        }
        else {
            view.finishScreen();
        }
    }

    private void updateProgressionViews(){
        int correctAnswers = 0;
        int incorrectAnswers = 0;

        int progressionListSize = progressionList.size();
        Progression progression;
        QuestionProgressionStatus status;
        // Only QuestionProgression entries with a CORRECT or INCORRECT status are counted; other
        // types, null statuses and any other status are skipped.
        for (int position = 0 ; position < progressionListSize ; position++){
            progression = progressionList.get(position);

            if(progression instanceof QuestionProgression){
                status = ((QuestionProgression) progression).status();

                if(status != null) {
                    switch (status) {
                        case CORRECT:
                            correctAnswers++;
                            break;

                        case INCORRECT:
                            incorrectAnswers++;
                            break;

                        default:
                            break;
                    }
                }
            }
        }

        numberOfQuestionsCorrect = correctAnswers;

        if(isExam()) {
            // Remaining is the total minus the answered questions: 20 total, 12 correct and 5
            // incorrect give 3.
            int remainingAnswers = numberOfQuestionTotal - correctAnswers - incorrectAnswers;
            view.setAnswerResults(correctAnswers, incorrectAnswers, remainingAnswers, timeElapsed);
            if(timeElapsed != null){
                view.setTimeElapsedToScoreExtraView(timeElapsed);
            }
        }
        else {
            view.setAnswerResults(correctAnswers, incorrectAnswers);
        }
        int correctAnswerPercentage = 0;
        // A total of zero keeps the percentage at 0 instead of dividing by zero.
        if (numberOfQuestionTotal > 0){
            // The float cast avoids integer division, which would give 0. For example, 7 of 9
            // gives 0.777…, times 100 is 77.78, which rounds to 78.
            correctAnswerPercentage = Math.round((float)correctAnswers / numberOfQuestionTotal *100);
        }
        view.setCorrectAnswersPercentage(correctAnswerPercentage);
        updateMention(correctAnswerPercentage);
    }

    private void updateMention(int correctAnswerPercentage){
        // The percentage is mapped to a mention band; any band not named in the switch falls to
        // the default resource.
        Quiz.QUIZ_MENTION mention = Quiz.getMention(correctAnswerPercentage);
        int strRes;
        switch (mention){
            case REPEAT_A_YEAR:
                strRes = R.string.quizMention_0_25_percent;
                break;

            case RETAKE:
                strRes = R.string.quizMention_25_50_percent;
                break;

            case GOOD_ENOUGH:
                strRes = R.string.quizMention_50_60_percent;
                break;

            case WELL:
                strRes = R.string.quizMention_60_80_percent;
                break;

            default:
                strRes = R.string.quizMention_80_100_percent;
                break;
        }
        view.setMention(strRes);
    }

    private void onResetQuestionsCompleted(){
        // The current category and training type are passed on, so the relaunched quiz keeps the
        // same mode.
        view.launchQuizScreen(parentCategory, trainingType);
    }

    private boolean isExam() {
        return TrainingType.EXAM.equals(trainingType);
    }

    private static class ResetQuestionsCallback implements ContentCallback<CategoryContentProgression> {
        /**
         * The weak reference lets the presenter be collected while a reset is pending; in that
         * case the completed reset is ignored.
         */
        private final WeakReference<QuizResultsPresenter> callerWeak;

        private ResetQuestionsCallback(QuizResultsPresenter caller){
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(CategoryContentProgression content) {
            QuizResultsPresenter caller = callerWeak.get();
            if(caller != null){
                caller.onResetQuestionsCompleted();
            }
        }
    }
}
