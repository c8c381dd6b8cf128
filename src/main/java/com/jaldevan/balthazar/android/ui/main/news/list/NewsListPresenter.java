/*
 * Loading runs through the base class. Once the category arrives, the presenter titles the toolbar
 * and requests the category's posts with logos, which come back through a
 * CategoryPostWithLogoCallback to onGetCategoryPostWithLogoChildrenCompleted. The page view is
 * sent to analytics as soon as the presenter is built.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryPostWithLogoCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryPostWithLogoCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.List;

/**
 * Lists the posts of a news category with their logos; a tap opens the post.
 */
class NewsListPresenter extends GetCategoryPresenter<NewsListMvp.IView> implements NewsListMvp.IPresenter,
        CategoryPostWithLogoCallbackCaller {

    NewsListPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        analyticsManager.sendPage(AnalyticsPage.NEWS_LIST);
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // A null category leaves the screen untouched: no title and no list.
        if (category != null) {
            view.setupToolbar(category.title(), true);
            contentDatasource.getCategoryPostWithLogoChildren(category, new CategoryPostWithLogoCallback(this));
        }
    }

    @Override
    public void onGetCategoryPostWithLogoChildrenCompleted(List<PostWithLogo> content) {
        // The list arrives later, so it is dropped if no view is attached by then.
        if (view != null) {
            view.setNewsList(content);
        }
    }

    @Override
    public void onNewsClicked(PostWithLogo news) {
        // Items without a post are ignored, including the null a row sends before its first
        // update.
        if (news != null && news.post() != null) {
            view.launchNewsScreen(news.post().id());
        }
    }
}
