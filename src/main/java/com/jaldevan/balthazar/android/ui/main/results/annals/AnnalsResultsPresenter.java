/*
 * Builds the annals results by fanning out asynchronous requests: first the category's
 * disciplines, then each discipline's progression and annals list, then each annals' grade. Every
 * request sent raises numberOfRequestsInProgress and every answer lowers it through
 * onRequestCompleted. When the count hits 0, the items whose progression has a correct count above
 * 0 become itemList and are shown. loadCategory starts a load, and ad clicks and displays are
 * tracked through the analytics manager.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsGradeProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the disciplines of the ANNALS category, each one's annals progression and the grade of
 * each of its annals. Only disciplines with at least one completed annals are shown.
 */
class AnnalsResultsPresenter extends GetCategoryPresenter<AnnalsResultsMvp.IView> implements
        AnnalsResultsMvp.IPresenter, SubcategoriesCallbackCaller {

    private final IAnalyticsManager analyticsManager;
    /**
     * The last filtered list; it is replaced by a new list, not cleared, each time a load
     * completes.
     */
    private List<AnnalsResultsItem> itemList = new ArrayList<>();
    /**
     * Requests still unanswered; the list is shown when it falls to 0.
     */
    private int numberOfRequestsInProgress;

    AnnalsResultsPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void loadCategory(String categoryId) {
        // The progress bar shows and the list hides before any request is sent; displayContent
        // hides the progress bar once counting ends.
        view.displayProgressBar();
        view.hideContentList();
        super.loadCategory(categoryId);
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // A missing category takes the same path as one with no disciplines, so the empty error
        // view still appears: the count goes 1 and then 0.
        if (category == null) {
            onGetCategoryChildrenCompleted(new ArrayList<Category>());
        } else {
            contentDatasource.getCategorySubcategories(category, new SubcategoriesCallback(this));
        }
    }

    @Override
    public void onGetCategoryChildrenCompleted(List<Category> disciplineList) {
        // Shared by every callback of this load; items are added in discipline order, and the
        // final list keeps that order.
        final List<AnnalsResultsItem> allItems = new ArrayList<>();
        // One more than the requests, released at the end, so that answers given at once cannot
        // reach 0 before every request is sent
        numberOfRequestsInProgress = 1;
        for (Category discipline : disciplineList) {
            final AnnalsResultsItem item = AnnalsResultsItem.create(discipline);
            allItems.add(item);

            // The count is raised before the request is sent, so a callback that answers at once
            // cannot bring it to 0 early. Example: with 2 disciplines holding 3 and 0 annals, the
            // increments are 1 + 4 + 3 = 8, matched by 2 progression, 2 subcategory, 3 grade and 1
            // final decrement.
            numberOfRequestsInProgress++;
            contentDatasource.getProgressionForAnnalsDiscipline(discipline, new ContentCallback<CategoryContentProgression>() {
                @Override
                public void onContentRetrieved(CategoryContentProgression progression) {
                    item.setProgression(progression);
                    onRequestCompleted(allItems);
                }
            });

            numberOfRequestsInProgress++;
            contentDatasource.getCategorySubcategories(discipline, new ContentCallback<List<Category>>() {
                @Override
                public void onContentRetrieved(List<Category> annalsList) {
                    // A null annals list is treated as empty, and that discipline then gets no
                    // grade lines.
                    for (int i = 0; annalsList != null && i < annalsList.size(); i++) {
                        final Category annals = annalsList.get(i);
                        // Reserves the annals' place in the discipline's order
                        item.putGradeProgression(annals, null);
                        // Counted inside the subcategories callback, whose own decrement comes
                        // after the loop, so the count cannot reach 0 while grade requests are
                        // still being sent.
                        numberOfRequestsInProgress++;
                        contentDatasource.getGradeProgressionForAnnals(annals, new ContentCallback<AnnalsGradeProgression>() {
                            @Override
                            public void onContentRetrieved(AnnalsGradeProgression gradeProgression) {
                                // Putting a value for the key that already holds the null
                                // placeholder keeps its place in the LinkedHashMap's order.
                                item.putGradeProgression(annals, gradeProgression);
                                onRequestCompleted(allItems);
                            }
                        });
                    }
                    // Releases this subcategories request only after all of its grade requests are
                    // counted.
                    onRequestCompleted(allItems);
                }
            });
        }
        // Releases the starting 1; with no disciplines, this call alone reaches 0 and shows the
        // empty view.
        onRequestCompleted(allItems);
    }

    private void onRequestCompleted(List<AnnalsResultsItem> allItems) {
        // A request that never answers leaves the count above 0, so the progress bar stays and
        // nothing is shown.
        if (--numberOfRequestsInProgress == 0) {
            itemList = new ArrayList<>();
            for (AnnalsResultsItem item : allItems) {
                CategoryContentProgression progression = item.progression();
                // A discipline is dropped when its progression is null or has no correct content,
                // for example 0 out of 5.
                if (progression != null && progression.numberOfContentCorrect() > 0) {
                    itemList.add(item);
                }
            }
            displayContent();
        }
    }

    private void displayContent() {
        // When view is null, the filtered list stays in itemList but nothing is drawn.
        if (view != null) {
            view.hideProgressBar();
            if (itemList.isEmpty()) {
                view.displayNoContentErrorView();
            } else {
                view.displayContentList();
                view.setItemList(itemList);
            }
        }
    }

    @Override
    public void onErrorButtonClicked() {
        view.selectMainBottomTab(ContentType.TRAINING);
    }

    @Override
    public void onAdClicked(AdsType adsType, NativeCustomTemplateAd adClicked) {
        // An ad click starts the sponsor form progression lookup and records a click event under
        // the ads type's analytics value.
        SponsorUtils.getAdSponsorFormProgression(contentDatasource, view, adClicked);
        AnalyticsUtils.trackClickAdEvent(analyticsManager, adsType.analyticsValue());
    }

    @Override
    public void trackDisplayAdEvent(AdsType adsType) {
        AnalyticsUtils.trackDisplayAdEvent(analyticsManager, adsType.analyticsValue());
    }
}
