/*
 * Builds the list of child disciplines for a loaded category and fills it in through a chain of
 * asynchronous datasource requests: children first, then one icon per child, then one quiz
 * progression per child, then, for the exam training type only, one exam progression per child.
 * Each stage sets a pending counter to the item count, and each callback decrements it. The stage
 * that brings the counter to zero starts the next stage or redraws the view. `itemList` is shared
 * by every stage and by the click handlers. Clicks, resets, sharing and ad events from the rows
 * are turned into view or datasource calls.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryQuizProgressionCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ChapterQuizProgressionCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ChapterResetQuestionsCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ChapterResetQuestionsCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.IconCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.IconCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class TrainingTestingDisciplineListPresenter extends GetCategoryPresenter<TrainingTestingDisciplineListMvp.IView> implements TrainingTestingDisciplineListMvp.IPresenter,
        SubcategoriesCallbackCaller, IconCallbackCaller, ChapterQuizProgressionCallbackCaller, ChapterResetQuestionsCallbackCaller<TrainingTestingDisciplineListItem> {

    /**
     * Icon requests still pending; a non-zero value also blocks a second child list from
     * restarting the icon stage.
     */
    private int getCategoryIconInProgressNumber;
    /**
     * Pending progression requests, shared by the quiz stage and the exam stage, which run one
     * after the other and never overlap.
     */
    private int getProgressionListInProgressNumber;
    private TrainingType trainingType;
    /**
     * Icon size read in `onGetCategoryIconCompleted`, so `setIconDimension` has to be called
     * before icon callbacks arrive.
     */
    private int iconWidth;
    private int iconHeight;
    private List<TrainingTestingDisciplineListItem> itemList;
    private final IAnalyticsManager analyticsManager;

    TrainingTestingDisciplineListPresenter(IContentDatasource contentDatasource,
                                           IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
    }

    @Override
    protected void onCategoryLoaded(@NonNull Category category) {
        // Get children (subcategories) of this category
        contentDatasource.getCategorySubcategories(category, new SubcategoriesCallback(this));
    }

    @Override
    public void onGetCategoryChildrenCompleted(@NonNull List<Category> categoryList) {
        // A child list that arrives while icons are still loading is dropped, so the list being
        // filled is not replaced.
        if (getCategoryIconInProgressNumber != 0) {
            return;
        }
        int listSize = categoryList.size();
        getCategoryIconInProgressNumber = listSize;
        itemList = new ArrayList<>(listSize);
        // With no children, no icon or progression requests are made, so the empty view is shown
        // right away.
        if (listSize == 0) {
            refreshViewItemList();
        } else {
            Category category;
            for (int i = 0; i < listSize; i++) {
                category = categoryList.get(i);
                itemList.add(TrainingTestingDisciplineListItem.create(category));
                // Get icons for subcategories
                contentDatasource.getCategoryIcon(category, new IconCallback(this, category));
            }
        }
    }

    @Override
    public void onGetCategoryIconCompleted(@NonNull Category category, @Nullable File iconFile) {
        // The counter is decremented before anything else, so a category with no matching item or
        // no icon still counts. For example, with 3 children the third callback brings the counter
        // from 1 to 0 and starts the progression stage.
        getCategoryIconInProgressNumber--;
        TrainingTestingDisciplineListItem item;
        for (int i = 0, size = itemList.size(); i < size; i++) {
            item = itemList.get(i);
            if (item.category().equals(category)) {
                // A null or missing icon file leaves the item without an icon rather than failing.
                if (iconFile != null && iconFile.exists()) {
                    item.setCategoryIcon(BitmapUtils.readBitmapFromFile(iconFile, iconWidth, iconHeight));
                }
                break;
            }
        }

        if (getCategoryIconInProgressNumber == 0) {
            getProgression();
        }
    }

    @Override
    public void onChapterQuizProgressionCompleted(@NonNull Category category, @Nullable CategoryContentProgression progression) {
        // The counter is decremented even when `progression` is null, so one failed request cannot
        // hold back the final redraw.
        getProgressionListInProgressNumber--;
        TrainingTestingDisciplineListItem item = null;
        if (progression != null) {
            TrainingTestingDisciplineListItem currentItem;
            for (int i = 0, size = itemList.size(); i < size; i++) {
                currentItem = itemList.get(i);
                if (currentItem.category().equals(category)) {
                    item = currentItem;
                    break;
                }
            }
            if (item != null) {
                item.setProgression(progression);
            }
        }

        if (getProgressionListInProgressNumber == 0) {
            // Exam lists need a second round for exam progression; the redraw waits until that
            // round ends.
            if (TrainingType.EXAM.equals(trainingType)) {
                getExamProgression();
            } else {
                refreshViewItemList();
            }
        }
    }

    /**
     * Called only through `ExamProgressionCallback`, with the same counting rule as the quiz
     * stage; a result that is not an `ExamProgression` is counted but not stored.
     */
    private void onGetExamProgressionCompleted(@NonNull Category category, @Nullable Progression progression) {
        getProgressionListInProgressNumber--;
        TrainingTestingDisciplineListItem item = null;
        if (progression instanceof ExamProgression) {
            TrainingTestingDisciplineListItem currentItem;
            for (int i = 0, size = itemList.size(); i < size; i++) {
                currentItem = itemList.get(i);
                if (currentItem.category().equals(category)) {
                    item = currentItem;
                    break;
                }
            }
            if (item != null) {
                item.setExamProgression((ExamProgression) progression);
            }
        }

        if (getProgressionListInProgressNumber == 0) {
            refreshViewItemList();
        }
    }


    @Override
    public void setTrainingType(@NonNull TrainingType trainingType) {
        this.trainingType = trainingType;
    }

    @Override
    public void setIconDimension(int width, int height) {
        iconWidth = width;
        iconHeight = height;
    }

    @Override
    public void refreshProgression() {
        // This does nothing before the children are loaded (`itemList` still null) or while a
        // progression round is pending.
        getProgression();
    }

    @Override
    public void onDisciplineClicked(@NonNull TrainingTestingDisciplineListItem item) {
        // Locked rows open only a dialog. Finished rows open the results. Otherwise, a category
        // with no text content goes straight to the quiz, and one with content goes to the wording
        // screen first.
        Category clickedCategory = item.category();
        if (clickedCategory.locked()) {
            view.displayLockedContentDialog();
        } else {
            UiProgressionStatus status = item.status();
            if (UiProgressionStatus.FINISHED.equals(status)) {
                view.launchQuizResultsScreen(clickedCategory, trainingType);
            } else {
                String categoryContent = clickedCategory.content();
                if (TextUtils.isEmpty(categoryContent)) {
                    view.launchQuizScreen(clickedCategory, trainingType);
                } else {
                    view.launchTrainingWordingScreen(clickedCategory, trainingType);
                }
            }
        }
    }

    @Override
    public void onRestartButtonClicked(@NonNull TrainingTestingDisciplineListItem item) {
        // The item is passed along with the callback, so the reset result can be written back onto
        // the same row.
        contentDatasource.resetQuestionsInContext(item.category(), new ChapterResetQuestionsCallback<>(this, item));
    }

    @Override
    public void onShareButtonClicked(@NonNull TrainingTestingDisciplineListItem item) {
        SharingType sharingType;
        if (TrainingType.EXAM.equals(trainingType)) {
            sharingType = SharingType.EXAM;
        } else {
            sharingType = SharingType.TESTING;
        }
        Category clickedCategory = item.category();
        view.displayShareDialog(sharingType, clickedCategory.id(), clickedCategory.title());
    }

    @Override
    public void onResetQuestionsCompleted(@Nullable TrainingTestingDisciplineListItem item, @Nullable CategoryContentProgression progression) {
        // A null item ends the call with no change. Otherwise the returned progression, which may
        // be null, replaces the old one. The exam progression is cleared because the questions
        // were reset.
        if (item != null) {
            item.setProgression(progression);
            item.setExamProgression(null);
            refreshViewItemList();
        }
    }

    private void getProgression() {
        // This guard stops a refresh from starting a second round on top of one still pending,
        // which would throw the shared counter off.
        if (itemList != null && getProgressionListInProgressNumber == 0) {
            int itemNumber = itemList.size();
            // With an empty `itemList` the counter stays 0 and no callback follows, so nothing is
            // redrawn here.
            getProgressionListInProgressNumber = itemNumber;
            Category currentCategory;
            for (int i = 0; i < itemNumber; i++) {
                currentCategory = itemList.get(i).category();
                contentDatasource.getCategoryQuizProgression(currentCategory, new CategoryQuizProgressionCallback(this, currentCategory));
            }
        }
    }

    private void getExamProgression() {
        // Reached only from the quiz stage once its counter is 0, after `getProgression` has
        // checked that `itemList` is non-null.
        if (getProgressionListInProgressNumber == 0) {
            int itemNumber = itemList.size();
            getProgressionListInProgressNumber = itemNumber;
            Category currentCategory;
            for (int i = 0; i < itemNumber; i++) {
                currentCategory = itemList.get(i).category();
                contentDatasource.getExamProgression(currentCategory, new ExamProgressionCallback(this, currentCategory));
            }
        }
    }

    private void refreshViewItemList() {
        // If no view is attached, the results stay in `itemList` and are not shown.
        if (view != null) {
            if (itemList == null || itemList.isEmpty()) {
                view.hideContentView();
                view.displayEmptyView();
            } else {
                view.displayContentView();
                view.hideEmptyView();
                view.setDisciplineList(itemList);
            }
        }
    }

    /**
     * Holds the presenter weakly, so a pending exam request does not keep it reachable; if it has
     * been collected, the result is dropped.
     */
    private static class ExamProgressionCallback implements ContentCallback<Progression> {
        private final WeakReference<TrainingTestingDisciplineListPresenter> callerWeak;
        private final Category category;

        public ExamProgressionCallback(@NonNull TrainingTestingDisciplineListPresenter caller, @NonNull Category category) {
            this.callerWeak = new WeakReference<>(caller);
            this.category = category;
        }

        @Override
        public void onContentRetrieved(@Nullable Progression contentList) {
            TrainingTestingDisciplineListPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetExamProgressionCompleted(category, contentList);
            }
        }
    }

    @Override
    public void onAdClicked(AdsType adType, NativeCustomTemplateAd ad) {
        // Passes the ad click on to the sponsor handling, then records it in analytics.
        SponsorUtils.getAdSponsorFormProgression(contentDatasource, view, ad);
        AnalyticsUtils.trackClickAdEvent(analyticsManager, adType.analyticsValue());
    }

    @Override
    public void trackDisplayAdEvent(AdsType adType) {
        AnalyticsUtils.trackDisplayAdEvent(analyticsManager, adType.analyticsValue());
    }
}
