/*
 * Drives the annals screen in either revision or exam mode. Once the base class reports the
 * category, it asks the datasource for the category's children and keeps the first Post as the
 * subject and the first child Category as the correction list. It then requests the exam
 * progression and builds the pager pages from both results. In exam mode a timer resumes from the
 * saved elapsed time. Pausing, leaving and finishing write progression back through
 * setNewExamProgression, and FINISHED disables the exam buttons and reveals the correction page.
 * setIsExam must be called before the progression result arrives, because that result's handling
 * reads isExam.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryChildrenCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryChildrenCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.ArrayList;
import java.util.List;

class TrainingAnnalsPresenter extends GetCategoryPresenter<TrainingAnnalsMvp.IView> implements
        TrainingAnnalsMvp.ITrainingAnnalsPresenter, CategoryChildrenCallbackCaller,
        ProgressionForContentCallbackCaller {

    private final RatingDialogManager ratingDialogManager;
    private final IAnalyticsManager analyticsManager;

    /**
     * Chooses exam or revision behaviour: whether a timer runs, whether the correction page is
     * held back, and which analytics page names are sent.
     */
    private boolean isExam;
    /**
     * Tracks whether the pause button currently means pause or resume; it is set by initTimer and
     * cleared on pause or finish.
     */
    private boolean isTimerRunning;
    /**
     * Last elapsed time reported by the view's timer, or restored from saved progression; every
     * progression write stores this value.
     */
    private int timeElapsed;

    /**
     * Pages last handed to the view by fillViewPager; onPageSelected maps pager positions back to
     * items through it.
     */
    private List<TrainingAnnalsPagerItem> viewPagerItemList;
    private Post subject;
    private Category correctionList;
    /**
     * Stays null until the progression callback sets it, so onLeavingScreen saves nothing if the
     * user leaves before progression has loaded.
     */
    private ExamProgressionStatus examProgressionStatus;


    TrainingAnnalsPresenter(IContentDatasource contentDatasource, RatingDialogManager ratingDialogManager, IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.ratingDialogManager = ratingDialogManager;
        this.analyticsManager = analyticsManager;
    }


    /**
     * Called by GetCategoryPresenter with the loaded category; null means the load failed and the
     * error view is shown instead of fetching children.
     */
    @Override
    protected void onCategoryLoaded(Category category) {

        if (category == null) {
            view.setToolbarTitle(null);
            view.hideToolbarMenu();
            view.hideContentView();
            view.displayErrorView();
        } else {
            view.setToolbarTitle(parentCategory.title());
            view.displayToolbarMenu();
            view.hideErrorView();
            // Continues the load chain: the children result arrives in
            // onGetCategoryChildrenCompleted through this presenter as the caller.
            contentDatasource.getCategoryChildren(parentCategory, new CategoryChildrenCallback(this));
        }
    }


    @Override
    public void setIsExam(boolean isExam) {
        this.isExam = isExam;
    }


    @Override
    public void onTimerTick(int timeElapsed) {
        this.timeElapsed = timeElapsed;
        view.updateTimerView(timeElapsed);
    }


    /**
     * Refreshes the timer text when the wording page gains focus, and disables the exam buttons
     * again if the exam has already been finished.
     */
    @Override
    public void onWordingItemFocused() {

        if (isExam) {
            view.updateTimerView(timeElapsed);

            if (ExamProgressionStatus.FINISHED.equals(examProgressionStatus)) {
                view.disableExamButtons();
            }
        }
    }


    /**
     * Toggles the timer while the exam is not finished; only the pause branch stores IN_PROGRESS
     * with the current time, so a crash after resuming falls back to the last paused time.
     */
    @Override
    public void onExamPauseButtonClicked() {

        if (!ExamProgressionStatus.FINISHED.equals(examProgressionStatus)) {
            if (isTimerRunning) {
                isTimerRunning = false;

                view.pauseTimer();
                view.displayResumeButton();
                contentDatasource.setNewExamProgression(parentCategory, ExamProgressionStatus.IN_PROGRESS, timeElapsed);
            } else {
                isTimerRunning = true;

                view.startTimer(timeElapsed);
                view.displayPauseButton();
            }
        }
    }


    /**
     * Stores FINISHED first, then stops the timer and locks the buttons; the correction page is
     * appended and focused only if a correction Category was found among the children.
     */
    @Override
    public void onExamDoneButtonClicked() {
        ratingDialogManager.addExamFinished();
        contentDatasource.setNewExamProgression(parentCategory, ExamProgressionStatus.FINISHED, timeElapsed);

        examProgressionStatus = ExamProgressionStatus.FINISHED;
        isTimerRunning = false;

        view.pauseTimer();
        view.disableExamButtons();

        if (correctionList != null) {
            TrainingAnnalsPagerItem correctionPagerItem = TrainingAnnalsPagerItem.create(TrainingAnnalsPagerItem.TrainingAnnalsPagerItemType.CORRECTION_LIST, parentCategory, correctionList);
            view.addAndFocusViewPagerItem(correctionPagerItem);
        }
    }


    @Override
    public void onShareButtonClicked() {
        view.displayShareDialog(SharingType.ANNALS, parentCategory.id(), parentCategory.title());
    }


    /**
     * Saves exam state through onLeavingScreen before either showing the rating dialog or closing,
     * so the elapsed time is stored on both paths.
     */
    @Override
    public void onCloseToolbarButtonClicked() {
        onLeavingScreen();

        if (ratingDialogManager.shouldDisplayRatingDialog()) {
            view.displayRatingDialog();
        } else {
            view.finishScreen();
        }
    }


    /**
     * Saves an unfinished exam as IN_PROGRESS with the current time; nothing happens in revision
     * mode, before progression has loaded, or once the exam is FINISHED.
     */
    @Override
    public void onLeavingScreen() {
        if (isExam && examProgressionStatus != null && !ExamProgressionStatus.FINISHED.equals(examProgressionStatus)) {
            view.pauseTimer();
            contentDatasource.setNewExamProgression(parentCategory, ExamProgressionStatus.IN_PROGRESS, timeElapsed);
        }
    }


    /**
     * Sends one analytics page per selected pager item, naming it by item type and mode; positions
     * outside viewPagerItemList are ignored.
     */
    @Override
    public void onPageSelected(int itemPosition) {

        if (itemPosition >= 0 && itemPosition < viewPagerItemList.size()) {
            TrainingAnnalsPagerItem pagerItem = viewPagerItemList.get(itemPosition);

            if (pagerItem != null) {
                TrainingAnnalsPagerItem.TrainingAnnalsPagerItemType pagerItemType = pagerItem.itemType();
                AnalyticsPage analyticsPage = null;

                switch (pagerItemType) {
                    case WORDING:
                        if (isExam) {
                            analyticsPage = AnalyticsPage.TRAINING_ANNAL_EXAM_WORDING;
                        } else {
                            analyticsPage = AnalyticsPage.TRAINING_ANNAL_REVISION_WORDING;
                        }
                        break;
                    case SUBJECT:
                        if (isExam) {
                            analyticsPage = AnalyticsPage.TRAINING_ANNAL_EXAM_SUBJECT;
                        } else {
                            analyticsPage = AnalyticsPage.TRAINING_ANNAL_REVISION_SUBJECT;
                        }
                        break;
                    case CORRECTION_LIST:
                        if (isExam) {
                            analyticsPage = AnalyticsPage.TRAINING_ANNAL_EXAM_CORRECTION_LIST;
                        } else {
                            analyticsPage = AnalyticsPage.TRAINING_ANNAL_REVISION_CORRECTION_LIST;
                        }
                        break;
                }

                if (analyticsPage != null) {
                    analyticsManager.sendPage(analyticsPage, parentCategory.id());
                }
            }
        }
    }


    /**
     * Expects a non-null list. Example: children [Post A, Post B, Category C, Category D] give
     * subject A and correctionList C, and the check at the top stops the loop at index 3. Both
     * fields are reset first, so a reload never keeps stale picks.
     */
    @Override
    public void onGetCategoryChildrenCompleted(List<Content> childrenList) {
        subject = null;
        correctionList = null;

        int childrenListSize = childrenList.size();
        for (int i = 0; i < childrenListSize; i++) {

            if ((subject != null) && (correctionList != null)) {
                // Avoid to loop through the whole list if useful objects have been found
                break;
            }

            Content currentChild = childrenList.get(i);

            if (currentChild instanceof Post) {

                if (subject == null) {
                    subject = (Post) currentChild;
                }

            } else if (currentChild instanceof Category) {

                if (correctionList == null) {
                    correctionList = (Category) currentChild;
                }
            }
        }

        contentDatasource.getExamProgression(parentCategory, new ProgressionForContentCallback(this));
    }


    /**
     * Revision mode always shows the correction list and never starts a timer. In exam mode an
     * ExamProgression of IN_PROGRESS at 120 hides the correction page and restarts the timer at
     * 120. FINISHED shows the correction page with no timer. A progression that is not an
     * ExamProgression is treated as NOT_STARTED, with the timer started at 0.
     */
    @Override
    public void onGetProgressionForContentCompleted(Progression progression) {
        boolean showCorrectionList = !isExam;
        examProgressionStatus = ExamProgressionStatus.NOT_STARTED;
        // This local shadows the field, so the field is overwritten only in exam mode below.
        int timeElapsed = 0;

        if (isExam && progression instanceof ExamProgression) {
            examProgressionStatus = ((ExamProgression) progression).status();
            showCorrectionList = ExamProgressionStatus.FINISHED.equals(examProgressionStatus);
            timeElapsed = ((ExamProgression) progression).timeElapsed();
        }

        fillViewPager(subject, correctionList, showCorrectionList);

        if (isExam) {
            this.timeElapsed = timeElapsed;

            if (!ExamProgressionStatus.FINISHED.equals(examProgressionStatus)) {
                initTimer();
            }
        }
    }


    /**
     * Updates the timer text before starting, so the restored time is visible before the first
     * tick.
     */
    private void initTimer() {
        isTimerRunning = true;

        view.updateTimerView(timeElapsed);
        view.startTimer(timeElapsed);
    }


    /**
     * The wording page is always first; the subject and correction pages are appended only when
     * present, the latter also only when allowed. The list is rebuilt rather than appended to, so
     * repeated loads do not duplicate pages.
     */
    private void fillViewPager(Post subject, Category correctionList, boolean showCorrectionList) {
        viewPagerItemList = new ArrayList<>();
        viewPagerItemList.add(TrainingAnnalsPagerItem.create(TrainingAnnalsPagerItem.TrainingAnnalsPagerItemType.WORDING, parentCategory, parentCategory));

        if (subject != null) {
            viewPagerItemList.add(TrainingAnnalsPagerItem.create(TrainingAnnalsPagerItem.TrainingAnnalsPagerItemType.SUBJECT, parentCategory, subject));
        }

        if (correctionList != null && showCorrectionList) {
            viewPagerItemList.add(TrainingAnnalsPagerItem.create(TrainingAnnalsPagerItem.TrainingAnnalsPagerItemType.CORRECTION_LIST, parentCategory, correctionList));
        }

        view.fillViewPager(viewPagerItemList);
    }
}
