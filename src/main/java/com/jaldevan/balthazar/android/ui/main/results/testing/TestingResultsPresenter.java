/*
 * Loads a category's leaf subcategories and keeps only those with testing results, using two
 * asynchronous phases tracked by pending-call counters. First, one quiz-progression request goes
 * out per leaf, and leaves with zero completed content are dropped. If the parent category is an
 * exam, a second phase requests exam progression for the remaining items and drops any whose
 * status is not FINISHED. When the last pending callback of the final phase arrives,
 * displayContent shows the list or a no-content error chosen by the parent's content type. Ad
 * clicks open the sponsor form flow, and ad clicks and displays are tracked in analytics.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryQuizProgressionCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ChapterQuizProgressionCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ExamProgressionContentCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ExamProgressionContentCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.util.ArrayList;
import java.util.List;

class TestingResultsPresenter extends GetCategoryPresenter<TestingResultsMvp.IView> implements
        TestingResultsMvp.IPresenter,
        SubcategoriesCallbackCaller,
        ChapterQuizProgressionCallbackCaller,
        ExamProgressionContentCallbackCaller {

    private final IAnalyticsManager analyticsManager;
    /**
     * Rebuilt from scratch on every children result, and shrunk in place as the callbacks filter
     * items out.
     */
    private List<TestingResultsItem> itemList;
    /**
     * Number of quiz-progression callbacks still outstanding. The step after the quiz phase runs
     * only when this reaches zero.
     */
    private int numberOfGetQuizProgressionInProgress;
    /**
     * Number of exam-progression callbacks still outstanding. It also keeps getExamProgression
     * from starting a second exam phase while one is running.
     */
    private int numberOfGetExamProgressionInProgress;

    TestingResultsPresenter(IContentDatasource contentDatasource,
                            IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void loadCategory(String categoryId) {
        // The list is hidden and the spinner shown before loading, so the previous list never
        // shows while the new data is filtered.
        view.displayProgressBar();
        view.hideContentList();
        super.loadCategory(categoryId);
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // Only leaf subcategories are fetched; each becomes a candidate row.
        contentDatasource.getCategoryLeavesSubcategories(category, new SubcategoriesCallback(this));
    }

    @Override
    public void onGetCategoryChildrenCompleted(List<Category> categoryList) {
        itemList = new ArrayList<>();

        int categoryListSize = categoryList.size();

        // With no leaves, no callback would ever arrive to bring the counter to zero, so the
        // content is displayed directly.
        if(categoryListSize == 0) {
            displayContent();
        }
        else {
            // The counter is set before any request is sent, so even a callback that completes
            // during the loop sees the full count. For example, 3 leaves set it to 3, and content
            // moves on after the third callback.
            numberOfGetQuizProgressionInProgress = categoryListSize;

            for (int i = 0; i < categoryListSize; i++) {
                Category category = categoryList.get(i);
                itemList.add(TestingResultsItem.create(category));
                contentDatasource.getCategoryQuizProgression(category,
                        new CategoryQuizProgressionCallback(this, category));
            }
        }
    }

    @Override
    public void onChapterQuizProgressionCompleted(Category category, CategoryContentProgression progression) {

        // The counter drops even when category or progression is null, so a failed lookup still
        // counts toward completion.
        numberOfGetQuizProgressionInProgress--;

        if (category != null && progression != null) {
            for (int i = 0 ; i < itemList.size(); i++) {
                TestingResultsItem item = itemList.get(i);

                if (category.equals(item.disciplineCategory())) {
                    // Example: 0 of 12 completed removes the item, while 4 of 12 keeps it with the
                    // progression attached. Removing during the index loop is harmless because the
                    // loop breaks right after.
                    if(progression.numberOfContentCompleted() == 0) {
                        //do not display results if no testing has been done
                        itemList.remove(item);
                    } else {
                        item.setContentProgression(progression);
                    }
                    break;
                }
            }
        }

        // Once every quiz answer is in, exam parents run the exam phase on the remaining items;
        // other parents display at once.
        if (numberOfGetQuizProgressionInProgress == 0) {
            if (ContentType.EXAM.equals(parentCategory.contentType())) {
                getExamProgression();
            } else {
                displayContent();
            }
        }
    }

    @Override
    public void onGetExamProgressionCompleted(Category category, Progression progression) {

        numberOfGetExamProgressionInProgress--;

        if (category != null) {
            for (int i = 0 ; i < itemList.size(); i++) {
                TestingResultsItem item = itemList.get(i);

                if (category.equals(item.disciplineCategory())) {

                    // Any progression that is not an ExamProgression, including null, keeps
                    // NOT_STARTED, so that item is removed below.
                    ExamProgressionStatus status = ExamProgressionStatus.NOT_STARTED;

                    if (progression instanceof ExamProgression) {
                        status = ((ExamProgression) progression).status();
                        item.setExamProgression((ExamProgression)progression);
                    }

                    // Only FINISHED exams survive; IN-progress or unstarted ones are filtered out.
                    if (!ExamProgressionStatus.FINISHED.equals(status)) {
                        //do not display item if exam has not been completed
                        itemList.remove(item);
                    }
                    break;
                }
            }
        }

        if (numberOfGetExamProgressionInProgress == 0) {
            displayContent();
        }
    }

    @Override
    public void onErrorButtonClicked() {
        // From the empty-results screen, the user is sent to the TRAINING tab.
        view.selectMainBottomTab(ContentType.TRAINING);
    }

    private void getExamProgression() {
        // If exam requests are still pending, a new exam phase is not started.
        if (numberOfGetExamProgressionInProgress == 0) {
            int itemListSize = itemList.size();

            // If the quiz filtering left nothing, no exam request is needed and no callback would
            // come, so the content is shown directly.
            if(itemListSize == 0) {
                displayContent();
            }
            else {
                // Counts the items left after the quiz phase, not the original leaves. For
                // example, 5 leaves with 2 dropped lead to 3 exam requests.
                numberOfGetExamProgressionInProgress = itemListSize;

                for (int i = 0; i < itemListSize; i++) {
                    Category category = itemList.get(i).disciplineCategory();
                    contentDatasource.getExamProgression(category, new ExamProgressionContentCallback(this, category));
                }
            }
        }
    }

    private void displayContent() {

        // If the view has been detached, the results are kept in itemList but nothing is shown.
        if (view != null) {

            view.hideProgressBar();

            int listSize = itemList.size();
            if(listSize > 0) {
                view.displayContentList();
                view.setItemList(itemList);
            }
            else  {
                // Which empty message is shown depends on the parent category's content type: exam
                // parents get the exam text, all others the testing text.
                if (ContentType.EXAM.equals(parentCategory.contentType())) {
                    view.displayExamNoContentErrorView();
                }
                else {
                    view.displayTestingNoContentErrorView();
                }
            }
        }
    }

    /*
     * IAdsListPresenter
     */
    @Override
    public void onAdClicked(AdsType adsType, NativeCustomTemplateAd adClicked) {

        // The view is passed as the sponsor-form redirect target, which is why IView extends
        // ISponsorFormRedirectView. The click is then tracked with the ad type's analytics value.
        SponsorUtils.getAdSponsorFormProgression(contentDatasource, view, adClicked);
        AnalyticsUtils.trackClickAdEvent(analyticsManager, adsType.analyticsValue());
    }

    @Override
    public void trackDisplayAdEvent(AdsType adsType) {
        AnalyticsUtils.trackDisplayAdEvent(analyticsManager, adsType.analyticsValue());
    }
}
