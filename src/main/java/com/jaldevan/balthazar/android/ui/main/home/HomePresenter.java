/*
 * Presents the home screen. Once the parent presenter has loaded the category, it titles the
 * toolbar with it, and it reports each page selection to analytics as a page view.
 */
package com.jaldevan.balthazar.android.ui.main.home;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

class HomePresenter extends GetCategoryPresenter<HomeMvp.IView> implements HomeMvp.IPresenter {

    private final IAnalyticsManager analyticsManager;

    HomePresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        super(contentDatasource);

        this.analyticsManager = analyticsManager;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // The back button stays off on this screen, and the toolbar shows the loaded category's
        // title.
        view.setupToolbar(category.title(), false);
    }

    @Override
    public void onPageSelected(int pageItemType) {
        switch (pageItemType) {
            case HomePagerAdapter.HOME_IN_PROGRESS_FRAGMENT_TYPE:
                analyticsManager.sendPage(AnalyticsPage.HOME_IN_PROGRESS);
                break;

            case HomePagerAdapter.USER_LEVEL_FRAGMENT_TYPE:
                analyticsManager.sendPage(AnalyticsPage.HOME_PROGRESSION);
                break;

            case HomePagerAdapter.FAVORITES_FRAGMENT_TYPE:
                analyticsManager.sendPage(AnalyticsPage.FAVORIS);
                break;

            case HomePagerAdapter.PLAYLIST_FRAGMENT_TYPE:
                analyticsManager.sendPage(AnalyticsPage.PODCAST);
                break;
        }
    }
}
