/*
 * Loads the child categories of a parent category, hands them to the view and reports page views
 * to analytics. After the category is loaded, onCategoryLoaded requests the study content category
 * list with this presenter as caller; the result sets the toolbar title and the item list.
 * onPageSelected indexes into that same list to pick the analytics page.
 */
package com.jaldevan.balthazar.android.ui.main.results;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.core.contentCallback.StudyContentCategoryListCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.StudyContentCategoryListCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.ArrayList;
import java.util.List;

class ResultsPresenter extends GetCategoryPresenter<ResultsMvp.IView>
        implements ResultsMvp.IPresenter, StudyContentCategoryListCallbackCaller {

    private final IAnalyticsManager analyticsManager;

    /**
     * The same list object is passed to view.setCategoryItemList, so positions given to
     * onPageSelected index into it.
     */
    private List<Category> itemList;

    ResultsPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        super(contentDatasource);

        this.analyticsManager = analyticsManager;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // The loaded category is not read here; this presenter is passed as the caller of the
        // callback that delivers the list.
        contentDatasource.getStudyContentCategoryList(new StudyContentCategoryListCallback(this));
    }

    @Override
    public void onGetStudyContentCategoryListCompleted(List<Category> resultCategoryList) {
        final Category singleCategory;
        itemList = new ArrayList<>();
        itemList.addAll(resultCategoryList);
        // With exactly one category the toolbar shows both titles, e.g. "Maths - Exam", and gets
        // no ViewPager; with zero or several it shows only the parent title.
        if (itemList.size() == 1) {
            singleCategory = itemList.get(0);
            view.setupToolbar(parentCategory.title() + " - " + singleCategory.title(), false, null);
        }
        else {
            view.setupToolbar(parentCategory.title(), false);
        }

        view.setCategoryItemList(itemList);
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= itemList.size()) {
            return;
        }

        final Category category = itemList.get(position);
        final ContentType contentType = category.contentType();

        AnalyticsPage analyticsPage = null;
        // Any content type outside these four leaves analyticsPage null, so nothing is sent.
        switch (contentType) {
            case COURSE_AND_QUIZ:
                analyticsPage = AnalyticsPage.RESULTS_COURSE_AND_QUIZ;
                break;
            case EXAM:
                analyticsPage = AnalyticsPage.RESULTS_EXAM;
                break;
            case TESTING:
                analyticsPage = AnalyticsPage.RESULTS_TESTING;
                break;
            case ANNALS:
                analyticsPage = AnalyticsPage.RESULTS_ANNALS;
        }

        if (analyticsPage != null) {
            analyticsManager.sendPage(analyticsPage);
        }
    }
}
