/*
 * Drives a quiz or exam screen. After GetCategoryPresenter reports the category through
 * onCategoryLoaded, the presenter asks the content datasource for the quiz children, the exam
 * progression, course availability and the favorite status, and each answer comes back through a
 * weakly held callback. The quiz children are flattened into questionItemList, ad placeholders are
 * inserted every adInterval items, and the stored category progression then chooses the question
 * to focus. In exam mode the presenter keeps timeElapsed from the view's timer ticks, saves it as
 * IN_PROGRESS on pause and as FINISHED on validation.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdLoaderCallback;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.quiz.CompleteQuiz;
import com.jaldevan.balthazar.android.core.model.content.quiz.QuizContent;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CourseAndQuizAvailabilityCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CourseAndQuizAvailabilityCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForCategoryCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForCategoryCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class QuizPresenter extends GetCategoryPresenter<QuizMvp.IView> implements QuizMvp.IQuizPresenter, ProgressionForCategoryCallbackCaller, CourseAndQuizAvailabilityCallbackCaller, ProgressionForContentCallbackCaller {

    private final boolean isTablet;
    private final AdsManager adsManager;
    private final IAnalyticsManager analyticsManager;
    private final CounterManager counterManager;

    /**
     * Mirrors the datasource favorite status for this category under the "quiz" kind. A click
     * flips it locally without waiting for the datasource.
     */
    private boolean isFavorite;
    /**
     * Holds question items, exercise header items and QuestionAdItem placeholders, in view pager
     * order. It is only assigned in onGetCategoryQuizChildren, so the focus, answer and
     * progression handlers need that callback to have run first.
     */
    private List<IQuestionItem> questionItemList;
    /**
     * One ad placeholder goes after every adInterval content items. A value of zero or less
     * disables ads.
     */
    private int adInterval = 4;
    private TrainingType trainingType;
    /**
     * Holds the latest value from onTimerTick or the saved exam progression, in the timer's own
     * units. It is the value persisted with every exam progression update.
     */
    private int timeElapsed = 0;
    /**
     * Stays null when the category has no annals duration, and then the timer is hidden instead of
     * counting down.
     */
    private Integer examDuration;
    /**
     * Stays null until the exam progression arrives. The FINISHED.equals checks treat null as not
     * finished.
     */
    private ExamProgressionStatus examProgressionStatus;

    public QuizPresenter(IContentDatasource contentDatasource, AdsManager adsManager, IAnalyticsManager analyticsManager, CounterManager counterManager, boolean isTablet) {
        super(contentDatasource);
        this.adsManager = adsManager;
        this.analyticsManager = analyticsManager;
        this.counterManager = counterManager;
        this.isTablet = isTablet;
    }

    @Override
    public void setTrainingType(TrainingType trainingType) {
        this.trainingType = trainingType;
    }

    @Override
    public void onStartDraggingQuestion() {
        // The button is hidden while swiping and comes back in onQuestionFocused once a valid page
        // settles.
        view.hideBottomButton();
        view.disableInteractionWithCurrentQuestion();
    }

    @Override
    public void onQuestionFocused(int position) {
        // Positions outside the item list are ignored, so the button stays hidden and interaction
        // stays disabled.
        if (position >= 0 && position < questionItemList.size()) {
            view.refreshBottomButton();
            view.enableInteractionWithCurrentQuestion();
        }
    }

    @Override
    public void onQuizFinished() {
        counterManager.addQuizFinished();
        AnalyticsUtils.trackFinishQuiz(analyticsManager, parentCategory);
        view.launchQuizResultsScreen(parentCategory, trainingType);
    }

    @Override
    public void onQuestionAnswered(Question questionAnswered) {
        // Only outside exam mode does answering move the first unanswered index forward, to the
        // next item and past a single ad. Example with [Q0,Q1,Q2,Q3,Ad,Q4]: answering Q3 at index
        // 3 finds an ad at 4, and because n=6 exceeds 5 the index becomes 5. If the answered
        // question is not found, the index falls back to 0.
        if (!isExam()) {
            int indexNextUnansweredQuestion = 0;
            int n = questionItemList.size();
            for (int i = 0; i < n; i++) {
                IQuestionItem item = questionItemList.get(i);
                if (item instanceof QuestionItem) {
                    Question question = ((QuestionItem) item).question();
                    if (questionAnswered.equals(question)) {
                        int nextPosition = i + 1;
                        if (n > nextPosition) {
                            IQuestionItem nextItem = questionItemList.get(nextPosition);
                            if (nextItem instanceof QuestionItem) {
                                indexNextUnansweredQuestion = nextPosition;
                            } else if (n > nextPosition + 1){
                                indexNextUnansweredQuestion = nextPosition + 1;
                            } else {
                                indexNextUnansweredQuestion = nextPosition;
                            }
                        } else {
                            // Answering the last item keeps the index on that item.
                            indexNextUnansweredQuestion = i;
                        }
                        break;
                    }
                }
            }
            view.setFirstUnansweredQuestionIndex(indexNextUnansweredQuestion);
        }
    }

    @Override
    public void onAdsNextButtonClicked() {
        view.displayNextQuestion();
    }

    @Override
    public void onScreenResumed() {
        // Resuming restarts the exam timer from the saved elapsed time unless the exam is
        // finished. The timer is paused first, the same way initTimer does it.
        if (parentCategory != null && isExam() && !ExamProgressionStatus.FINISHED.equals(examProgressionStatus)) {
            view.pauseTimer();
            view.startTimer(timeElapsed);
        }
    }

    @Override
    public void onScreenPaused() {
        if (parentCategory != null && isExam()) {
            view.pauseTimer();
            // Saves IN_PROGRESS with the current elapsed time so that getExamProgression can
            // restore it later. A FINISHED status is never downgraded.
            if (!ExamProgressionStatus.FINISHED.equals(examProgressionStatus)) {
                ExamProgressionStatus newProgressionStatus = ExamProgressionStatus.IN_PROGRESS;
                contentDatasource.setNewExamProgression(parentCategory, newProgressionStatus, timeElapsed);
                examProgressionStatus = newProgressionStatus;
            }
        }
    }

    @Override
    public void onScreenDestroyed() {
        adsManager.releaseQuizAdsList();
    }

    @Override
    public void onNavigationIconClicked() {
        // Without a category, or outside an exam, there is nothing to save, so the screen simply
        // closes.
        if (parentCategory == null) {
            view.finishScreen();
        } else if (isExam()) {
            view.displayConfirmPauseExamDialog();
        } else {
            view.finishScreen();
        }
    }

    @Override
    public void onRelatedCourseButtonClicked() {
        view.launchCourseScreen(parentCategory);
    }

    @Override
    public boolean onTimerTick(int timeElapsed) {
        this.timeElapsed = timeElapsed;
        if (examDuration != null) {
            view.updateTimerView(examDuration - this.timeElapsed);

            if (examDuration.intValue() == this.timeElapsed) {
                view.displayExamDurationElapsedDialog();
                return false;
            } else {
                return true;
            }

        } else {
            // With no duration the timer view is hidden on every tick and never stops itself.
            view.hideTimer();
            return true;
        }
    }

    @Override
    public void onValidateToolbarButtonClicked() {
        view.displayConfirmValidateExamDialog();
    }

    @Override
    public void onPauseExamConfirmed() {
        view.pauseTimer();
        // Leaving a running exam stores it as IN_PROGRESS before the screen closes. Finished exams
        // keep their status.
        if (!ExamProgressionStatus.FINISHED.equals(examProgressionStatus)) {
            ExamProgressionStatus newStatus = ExamProgressionStatus.IN_PROGRESS;
            contentDatasource.setNewExamProgression(parentCategory, newStatus, timeElapsed);
            examProgressionStatus = newStatus;
        }
        view.finishScreen();
    }

    @Override
    public void onPauseExamCanceled() {
        // Do nothing
    }

    @Override
    public void onValidateExamConfirmed() {
        internalValidateExam();
    }

    @Override
    public void onValidateExamCanceled() {
        // Do nothing
    }

    @Override
    public void onKeepGoingAfterExamDurationElapsed() {
        // The timer restarts past the duration. Later ticks exceed examDuration, so the remaining
        // time shown goes negative and the equality test in onTimerTick does not fire again.
        view.pauseTimer();
        view.startTimer(timeElapsed);
    }

    @Override
    public void onStopAfterExamDurationElapsed() {
        internalValidateExam();
    }

    @Override
    public void onShareButtonClicked() {
        // A null training type means a plain quiz. Any training type other than EXAM is shared as
        // TESTING. This method reads parentCategory without a null check, so it needs a loaded
        // category.
        SharingType sharingType;
        if (trainingType == null) {
            sharingType = SharingType.QUIZ;
        } else if (TrainingType.EXAM.equals(trainingType)) {
            sharingType = SharingType.EXAM;
        } else {
            sharingType = SharingType.TESTING;
        }
        view.displayShareDialog(sharingType, parentCategory.id(), parentCategory.title());
    }

    private Favorite categoryToFavorite(Category category) {
        // The same object is built for adding and for removing, keyed by the category id and the
        // "quiz" kind that getFavoriteStatus also queries.
        return Favorite.create(null, category.id(), "quiz");
    }

    private void getFavoriteStatus() {
        if (parentCategory != null) {
            contentDatasource.getCategoryFavoriteStatus(parentCategory.id(), "quiz", new FavoriteStatusCallback(this));
        }
    }

    @Override
    public void onFavoriteButtonClicked() {
        if (parentCategory != null) {
            // The flag flips right after the datasource call, and the menu is redrawn from the new
            // value.
            if (isFavorite) {
                contentDatasource.removeFavorite(categoryToFavorite(parentCategory));
            } else {
                contentDatasource.addFavorite(categoryToFavorite(parentCategory));
                AnalyticsUtils.trackFavoritesAdded(analyticsManager, parentCategory.title());
            }
            isFavorite = !isFavorite;
            view.refreshOptionMenu();
        }
    }

    @Override
    public boolean isFavorite() {
        return isFavorite;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // A missing category clears the toolbar and the content, then shows the no-category error.
        if (category == null) {
            view.setToolbarTitle(null);
            view.hideToolbarMenu();
            view.hideContentView();
            view.hideBottomButton();
            view.displayNoCategoryErrorView();
        } else {
            view.setToolbarTitle(category.title());
            view.displayToolbarMenu();
            view.hideErrorView();
            // Must run before the exam progression request, because both the progression callback
            // and initTimer read examDuration.
            initExamDuration();
            contentDatasource.getCategoryQuizChildren(category, new QuizListCallback(this));
            if (isExam()) {
                contentDatasource.getExamProgression(category, new ProgressionForContentCallback(this));
            } else {
                view.hideTimer();
            }

            // The related course availability is only queried for plain quizzes. Training modes
            // always hide the related course button.
            if (trainingType == null) {
                contentDatasource.areCourseAndQuizAvailableInCategory(category, "quiz", new CourseAndQuizAvailabilityCallback(this));
            } else {
                view.displayRelatedCourseButton(false);
            }

            getFavoriteStatus();
        }
    }

    public void onGetCategoryQuizChildren(List<QuizContent> quizList) {
        // The list is rebuilt from scratch on every delivery of quiz children.
        questionItemList = new ArrayList<>();

        // Counts real questions only, so exercise headers and ads get no number and are left out
        // of the total given to the view.
        int nbQuestions = 0;
        QuestionItem questionItem;
        int quizQuestionListSize;
        List<Question> quizQuestionList;
        for (int i = 0; i < quizList.size(); i++) {
            QuizContent quizContent = quizList.get(i);

            if (quizContent instanceof Question) {
                questionItemList.add(QuestionItem.create((Question)quizContent, nbQuestions));
                nbQuestions++;

            } else if (quizContent instanceof CompleteQuiz) {
                CompleteQuiz completeQuiz = (CompleteQuiz)quizContent;

                String content = completeQuiz.quiz().content();
                // A CompleteQuiz with non-empty content is an exercise. It yields a header item
                // holding only the quiz, followed by each question paired with that quiz.
                // Otherwise its questions are added as standalone items. Example: an exercise with
                // 3 questions adds 4 items but raises nbQuestions by 3.
                boolean isExercise = !TextUtils.isEmpty(content);
                if (isExercise) {
                    questionItemList.add(QuestionItem.create(completeQuiz.quiz()));
                }

                quizQuestionList = completeQuiz.questionList();
                quizQuestionListSize = quizQuestionList.size();
                for (int j = 0; j < quizQuestionListSize; j++) {
                    if (isExercise) {
                        questionItem = QuestionItem.create(completeQuiz.quiz(), quizQuestionList.get(j), nbQuestions);
                    } else {
                        questionItem = QuestionItem.create(quizQuestionList.get(j), nbQuestions);
                    }

                    questionItemList.add(questionItem);
                    nbQuestions++;
                }

            }
        }

        if (adInterval > 0) {
            addAdsToItemList();
        }
        
        // An empty content list gets no ads, because 0 / adInterval is 0. So a non-empty list here
        // means there is content.
        if (questionItemList.size() > 0) {
            ((QuizMvp.IView) view).fillViewPagerWithQuestionList(parentCategory, questionItemList, nbQuestions);

            // Progression is requested only after the list is built, because its callback walks
            // questionItemList.
            contentDatasource.getProgressionForCategory(parentCategory, new ProgressionForCategoryCallback(this));
        } else {
            view.hideContentView();
            view.displayNoQuestionsErrorView();
        }
    }

    private void addAdsToItemList() {
        // Remove existing ads items
        for (int i = 0; i < questionItemList.size(); i++) {
            IQuestionItem item = questionItemList.get(i);
            if (item instanceof QuestionAdItem) {
                questionItemList.remove(i);
                i--;
            }
        }

        if (adInterval > 0) {
            int questionItemListSize = questionItemList.size();
            // Integer division gives one ad per full group. Example: 10 content items with an
            // interval of 4 give 2 ads.
            int numberOfAdsToAdd = questionItemListSize / adInterval;
            List<AdLoaderCallback> callbackList = new ArrayList<>();
            for (int i = 0; i < numberOfAdsToAdd; i++) {
                // Callback index i matches the QuestionAdItem index i, so a load failure reaches
                // the right placeholder.
                callbackList.add(new QuizAdLoaderCallback(i, this));
            }
            adsManager.loadNativeQuizListAd(isTablet, numberOfAdsToAdd, callbackList);

            for (int i = 0; i < numberOfAdsToAdd; i++) {
                // Each earlier insertion shifts later items by one, and the +1 accounts for that,
                // so every ad follows exactly adInterval content items. Example with 10 items: ads
                // go to 4 and then 9, giving 4 content, ad, 4 content, ad, 2 content.
                int indexAdInItemList = ((adInterval + 1) * i) + adInterval;
                questionItemList.add(indexAdInItemList, QuestionAdItem.create(i));
            }
        }

    }

    private void onAdFailedToLoad(int indexAd) {
        // The ad callback can arrive after the view is detached, in which case it is dropped.
        if (view != null) {
            view.onAdFailedToLoad(indexAd);
        }
    }

    @Override
    public void onProgressionForCategoryCompleted(List<Progression> progressionList) {
        // Items are walked in order while every question has a progression other than UNANSWERED.
        // The walk stops at the first question that is unanswered or has no progression. Ads and
        // header items leave the flag unchanged. Example: Q0 and Q1 answered and Q2 unanswered
        // gives focus 2. If every question is answered, focus lands on the last item.
        int indexQuestionToFocus = 0;

        boolean retrieveLastAnsweredQuestion = true;

        int questionListSize = questionItemList.size();
        for (int i = 0; i < questionListSize && retrieveLastAnsweredQuestion; i++) {
            indexQuestionToFocus = i;

            IQuestionItem item = questionItemList.get(i);
            if (item instanceof QuestionItem) {
                Question question = ((QuestionItem)item).question();
                if (question != null) {
                    boolean questionWasFound = false;

                    int progressionListSize = progressionList.size();
                    for (int j = 0; j < progressionListSize; j++) {
                        Progression progression = progressionList.get(j);
                        if (progression instanceof QuestionProgression) {

                            if (progression.content().id().equals(question.id())) {
                                questionWasFound = true;
                                if (!QuestionProgressionStatus.UNANSWERED.equals(((QuestionProgression)progression).status())) {
                                    retrieveLastAnsweredQuestion = true;
                                } else {
                                    retrieveLastAnsweredQuestion = false;
                                }
                                break;
                            }
                        }
                    }

                    if (!questionWasFound) {
                        retrieveLastAnsweredQuestion = false;
                    }

                    // When the stopping question belongs to an exercise and the item before it is
                    // an exercise header (a quiz with no question), focus moves back to that
                    // header so the exercise text is shown.
                    if (!retrieveLastAnsweredQuestion && ((QuestionItem) item).quiz() != null && i > 0) {
                        IQuestionItem previousItem = questionItemList.get(i - 1);
                        if (previousItem instanceof QuestionItem && ((QuestionItem)previousItem).quiz() != null && ((QuestionItem)previousItem).question() == null) {
                            indexQuestionToFocus = i - 1;
                        }
                    }
                }
            }
        }

        // In an exam the first unanswered index is set to the last item so every page is
        // reachable, while focus still uses the computed index.
        if (isExam()) {
            view.setFirstUnansweredQuestionIndex(questionItemList.size() - 1);
        } else {
            view.setFirstUnansweredQuestionIndex(indexQuestionToFocus);
        }
        // Focusing index 0 is reported to analytics as the start of the quiz.
        if (indexQuestionToFocus == 0) {
            AnalyticsUtils.trackStartQuiz(analyticsManager, parentCategory);
        }
        view.focusQuestion(indexQuestionToFocus);
    }

    @Override
    public void onGetCourseAndQuizAvailabilityCompleted(CourseAndQuizAvailabilityCategoryWrapper content) {
        view.displayRelatedCourseButton(content.hasCourses());
    }

    @Override
    public void onGetProgressionForContentCompleted(Progression progression) {
        if (isExam()) {
            // With no saved ExamProgression, the exam starts at zero with status NOT_STARTED.
            int timeElapsed = 0;

            examProgressionStatus = ExamProgressionStatus.NOT_STARTED;
            if (progression instanceof ExamProgression) {
                timeElapsed = ((ExamProgression)progression).timeElapsed();
                examProgressionStatus = ((ExamProgression)progression).status();
            }

            // Finished exams show their remaining time frozen and never start the timer.
            if (!ExamProgressionStatus.FINISHED.equals(examProgressionStatus)) {
                initTimer(timeElapsed);
            } else {
                if (examDuration != null) {
                    view.updateTimerView(examDuration - timeElapsed);
                } else {
                    view.hideTimer();
                }
            }
        }
    }

    private void initTimer(int timeAlreadyElapsed) {
        this.timeElapsed = timeAlreadyElapsed;

        if (examDuration != null) {
            // The timer is paused before it restarts from the given elapsed time, so a repeated
            // call resets it.
            view.pauseTimer();
            view.updateTimerView(examDuration - timeElapsed);
            view.startTimer(timeElapsed);
        } else {
            view.hideTimer();
        }
    }

    private void initExamDuration() {
        // Reset first, so a category without an annals duration does not keep the previous
        // category's value.
        examDuration = null;

        AnnalsInfo annalsInfo = parentCategory.annalsInfo();
        if (annalsInfo != null) {
            Integer annalsDuration = annalsInfo.duration();
            if (annalsDuration != null) {
                examDuration = annalsDuration;
            }
        }
    }

    private void internalValidateExam() {
        // FINISHED is stored before onQuizFinished opens the results screen. The onScreenPaused
        // that follows then skips its IN_PROGRESS save.
        view.pauseTimer();

        ExamProgressionStatus newStatus = ExamProgressionStatus.FINISHED;
        contentDatasource.setNewExamProgression(parentCategory, newStatus, timeElapsed);
        examProgressionStatus = newStatus;
        onQuizFinished();
    }

    private boolean isExam() {
        return trainingType != null && TrainingType.EXAM.equals(trainingType);
    }

    private void onFavoriteStatusReceived(boolean content) {
        isFavorite = content;
        view.refreshOptionMenu();
    }

    /**
     * Callbacks hold the presenter weakly, so a pending datasource reply does not keep it alive.
     * If the presenter has been collected, the reply is dropped.
     */
    private static class FavoriteStatusCallback implements ContentCallback<Boolean> {

        private WeakReference<QuizPresenter> callerWeak;

        private FavoriteStatusCallback(QuizPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(Boolean content) {
            QuizPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onFavoriteStatusReceived(content);
            }
        }
    }

    private static class QuizListCallback implements ContentCallback<List<QuizContent>> {

        private final WeakReference<QuizPresenter> callerWeak;

        private QuizListCallback(QuizPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(List<QuizContent> content) {
            QuizPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetCategoryQuizChildren(content);
            }
        }
    }

    /**
     * Each callback carries the index of its ad placeholder and forwards only load failures to the
     * presenter.
     */
    private static class QuizAdLoaderCallback implements AdLoaderCallback {

        private final int indexAd;

        private final WeakReference<QuizPresenter> presenterWeak;

        private QuizAdLoaderCallback(int indexAd, QuizPresenter presenter) {
            this.indexAd = indexAd;
            this.presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
        }

        @Override
        public void onAdFailedToLoad() {
            QuizPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onAdFailedToLoad(indexAd);
            }
        }
    }
}
