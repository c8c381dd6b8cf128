/*
 * Loads a category, then its subcategories, then requests quiz progression for every subcategory,
 * and lists only the subcategories with at least one completed content. loadCategory shows the
 * progress bar and hides the list before running the base GetCategoryPresenter load, whose result
 * arrives in onCategoryLoaded. A counter of outstanding progression requests, shared across the
 * callbacks, tells when every answer is in; updateContentView then renders either the list or the
 * empty state. The presenter also handles ad clicks, tracks ad displays and sends the error button
 * to a main bottom tab.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryQuizProgressionCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ChapterQuizProgressionCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.util.ArrayList;
import java.util.List;

class CourseAndQuizResultsPresenter extends GetCategoryPresenter<CourseAndQuizResultsMvp.IView>
        implements CourseAndQuizResultsMvp.IPresenter, SubcategoriesCallbackCaller,
        ChapterQuizProgressionCallbackCaller {
    /**
     * Number of progression callbacks still awaited: set to the subcategory count before the
     * requests go out, then decremented once per callback whatever that callback carries.
     */
    private int numberOfGetQuizProgressionInProgress;
    private List<CourseAndQuizResultsItem> itemList;
    private final IAnalyticsManager analyticsManager;

    CourseAndQuizResultsPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void loadCategory(String categoryId) {
        view.displayProgressBar();
        view.hideContentList();
        super.loadCategory(categoryId);
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        contentDatasource.getCategorySubcategories(category
                , new SubcategoriesCallback(this));
    }

    @Override
    public void onGetCategoryChildrenCompleted(List<Category> categoryList) {
        // A new list on every load, so items from a previous load are not kept.
        itemList = new ArrayList<>();
        int categoryListSize = categoryList.size();
        if (categoryListSize > 0) {
            // The counter is set before any request is issued, so a callback that answers
            // synchronously cannot bring it to zero early; with 3 subcategories it starts at 3 and
            // the third callback brings it to 0.
            numberOfGetQuizProgressionInProgress = categoryListSize;
            for (int i = 0; i < categoryListSize; i++) {
                Category category = categoryList.get(i);
                itemList.add(CourseAndQuizResultsItem.create(category));
                contentDatasource.getCategoryQuizProgression(category, new CategoryQuizProgressionCallback(this, category));
            }
        } else {
            // No subcategories means nothing to wait for, so the view renders at once and shows
            // the empty state.
            updateContentView();
        }
    }

    @Override
    public void onChapterQuizProgressionCompleted(Category category, CategoryContentProgression progression) {
        // Decremented before the null checks, so a failed request still counts toward completion.
        --numberOfGetQuizProgressionInProgress;
        if (category != null && progression != null) {
            for (int i = 0; i < itemList.size(); i++) {
                CourseAndQuizResultsItem item = itemList.get(i);
                if (category.equals(item.disciplineCategory())) {
                    // Disciplines with no completed content are dropped; the loop breaks right
                    // after, so the shifted indexes are never visited.
                    if (progression.numberOfContentCompleted() == 0) {
                        itemList.remove(item);
                    } else {
                        item.setContentProgression(progression);
                    }
                    break;
                }
            }
        }
        if (numberOfGetQuizProgressionInProgress == 0) {
            updateContentView();
        }
    }

    @Override
    public void onErrorButtonClicked() {
        // Hands the inherited parentCategory to the view so the host can switch to that bottom
        // tab.
        view.selectMainBottomTab(parentCategory);
    }

    private void updateContentView() {
        // The view may have detached while requests were pending; in that case nothing is
        // rendered.
        if (view != null) {
            view.hideProgressBar();
            if (itemList.size() > 0) {
                view.displayContentList();
                view.setItemList(itemList);
            } else {
                view.displayNoContentErrorView();
            }
        }
    }

    @Override
    public void onAdClicked(AdsType adsType, NativeCustomTemplateAd adClicked) {
        // Every ad click both starts the sponsor form lookup and records the click event, whatever
        // the ad type.
        SponsorUtils.getAdSponsorFormProgression(contentDatasource, view, adClicked);
        AnalyticsUtils.trackClickAdEvent(analyticsManager, adsType.analyticsValue());
    }

    @Override
    public void trackDisplayAdEvent(AdsType adsType) {
        AnalyticsUtils.trackDisplayAdEvent(analyticsManager, adsType.analyticsValue());
    }

}
