/*
 * Loads the podcast category list, and a category's posts, from the content datasource and passes
 * the results to the view. Datasource callbacks hold the presenter only weakly, so a result that
 * arrives after the presenter is gone is dropped. Playback goes from a row click to playTrack,
 * through the posts lookup, back to the view's playTrack, which then calls onPlayTrackClicked to
 * record analytics.
 */
package com.jaldevan.balthazar.android.ui.main.home.playlist;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyPlaylistPresenter extends BasePresenter<MyPlaylistMvp.IView> implements MyPlaylistMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;

    MyPlaylistPresenter(@NonNull IContentDatasource contentDatasource, @NonNull IAnalyticsManager analyticsManager) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void loadData() {
        // Progress is shown before the request; the callback later replaces it with either the
        // list or the empty-state error view.
        view.displayProgressBar();
        contentDatasource.getPodcastList(new PodcastListCallback(this));
    }

    private void onDataRetrieved(List<Category> content) {
        // A null list and an empty list both count as no content; for example, zero categories
        // shows the error view.
        if (content != null && !content.isEmpty()) {
            view.onDataRetrieved(content);
            view.displayContentList();
        } else {
            view.displayErrorView();
        }
    }

    @Override
    public void playTrack(@NonNull Category category) {
        // The category id travels in the callback so the view can tag the playlist with it; a null
        // or empty post list reaches the view unchanged.
        contentDatasource.getCategoryPostChildren(category, new CategoryPostsCallback(category.id(), this));
    }

    @Override
    public void stopTrack() {
        view.stopTrack();
    }

    public void onGetCategoryPostChildrenCompleted(String categoryId, List<Post> content) {
        view.playTrack(categoryId, content);
    }

    @Override
    public void onPlayTrackClicked(String categoryId) {
        // The category is looked up again by id; if none is found, no analytics event is sent.
        Category parentCategory = contentDatasource.getCategory(categoryId);
        if (parentCategory != null) {
            AnalyticsUtils.trackPodcastPlayed(analyticsManager, parentCategory.title());
        }
    }

    private static class PodcastListCallback implements ContentCallback<List<Category>> {

        /**
         * Weak, so a pending request does not keep the presenter alive.
         */
        private WeakReference<MyPlaylistPresenter> callerWeak;

        private PodcastListCallback(MyPlaylistPresenter caller) {
            callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(List<Category> content) {
            MyPlaylistPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onDataRetrieved(content);
            }
        }
    }

    /**
     * Works like the list callback, but also carries the category id alongside the weak presenter
     * reference.
     */
    public static class CategoryPostsCallback implements ContentCallback<List<Post>> {

        private final WeakReference<MyPlaylistPresenter> callerWeak;
        private final String categoryId;

        public CategoryPostsCallback(String categoryId, MyPlaylistPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
            this.categoryId = categoryId;
        }

        @Override
        public void onContentRetrieved(List<Post> content) {
            MyPlaylistPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetCategoryPostChildrenCompleted(categoryId, content);
            }
        }
    }
}
