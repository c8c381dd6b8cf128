/*
 * Drives the course screen for one parent category: once the base presenter reports the category,
 * it sets the toolbar and share button, requests the category's posts for the pager, and asks the
 * datasource for podcast and favorite status. Those requests return through small static callbacks
 * that hold the presenter weakly. The answers land in the canBePodcasted, isPodcasted and
 * isFavorite flags, which the view reads back through the getters whenever it rebuilds its option
 * menu. Toolbar buttons toggle those flags locally, banner ads are loaded on request, and clicks
 * are reported to analytics.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.support.v4.util.Pair;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdLoaderCallback;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryPostCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryPostCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;
import java.util.List;

class CoursePresenter extends GetCategoryPresenter<CourseMvp.IView> implements CourseMvp.IPresenter,
        CategoryPostCallbackCaller {

    private final AdsManager adsManager;
    private final boolean isTablet;
    private final IAnalyticsManager analyticsManager;
    private final CounterManager counterManager;
    /**
     * The podcast and favorite flags start false and stay false until the status callbacks report
     * otherwise.
     */
    private boolean canBePodcasted;
    private boolean isPodcasted;
    private boolean isFavorite;
    /**
     * Holds the last banner ad received, so that an ad click can pass it to the sponsor lookup.
     */
    private NativeCustomTemplateAd templateAd;

    CoursePresenter(IContentDatasource contentDatasource, AdsManager adsManager, IAnalyticsManager analyticsManager,
                    CounterManager counterManager, boolean isTablet) {
        super(contentDatasource);
        this.adsManager = adsManager;
        this.analyticsManager = analyticsManager;
        this.isTablet = isTablet;
        this.counterManager = counterManager;
        // Each presenter construction counts one finished course with the counter manager, before
        // any content is loaded.
        this.counterManager.addCourseFinished();
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // A null category switches the screen to its empty state. The status lookups below still
        // run because they depend on parentCategory, not on this argument.
        if (category == null) {
            view.setToolbarTitle(null);
            view.hideShareButton();
            view.hideContentView();
            view.displayEmptyView();
        } else {
            view.setToolbarTitle(category.title());
            view.displayShareButton();
            view.hideEmptyView();
            // The post list comes back later through onGetCategoryPostChildrenCompleted.
            contentDatasource.getCategoryPostChildren(category, new CategoryPostCallback(this));
        }
        getPodcastStatus();
        getFavoriteStatus();
    }

    /**
     * Nothing is requested when no parent category is known, so the flags keep their current
     * values.
     */
    private void getPodcastStatus() {
        if (parentCategory != null) {
            contentDatasource.getCategoryPodcastStatus(parentCategory.id(), new PodcastStatusCallback(this));
        }
    }

    private void getFavoriteStatus() {
        if (parentCategory != null) {
            // The lookup uses the same "course" type string that categoryToFavorite writes, so
            // stored favorites and the status query match.
            contentDatasource.getCategoryFavoriteStatus(parentCategory.id(), "course",
                    new FavoriteStatusCallback(this));
        }
    }

    @Override
    public void onGetCategoryPostChildrenCompleted(List<Post> postList) {
        // The answer is asynchronous, so the view may already be detached when it arrives.
        if (view != null) {
            view.fillViewPagerWithCourseList(parentCategory, postList);
        }
    }

    @Override
    public void onCourseFocused(Post currentCourse) {
        // Runs as the pager settles on a course, and marks that course READ within its parent
        // category.
        contentDatasource.setNewCourseState(currentCourse, parentCategory, CourseProgressionStatus.READ);
    }

    @Override
    public void onShareButtonClicked() {
        view.displayShareDialog(SharingType.COURSE, parentCategory.id(), parentCategory.title());
    }

    private Podcast categoryToPodcast(Category category) {
        // A podcast entry is keyed by the category id and the API value of its content type; the
        // first argument is left null.
        return Podcast.create(null, category.id(), category.contentType().apiValue());
    }

    private Favorite categoryToFavorite(Category category) {
        return Favorite.create(null, category.id(), "course");
    }

    @Override
    public void onCloseToolbarButtonClicked() {
        // Closing may show the rating dialog instead of finishing, in which case finishScreen is
        // not called here.
        if (counterManager.ratingManager().shouldDisplayRatingDialog()) {
            view.displayRatingDialog();
        } else {
            view.finishScreen();
        }
    }

    @Override
    public void loadBannerAd() {
        // The result arrives through BannerAdLoaderCallback and refreshBanner; a failed load
        // changes nothing.
        adsManager.loadAd(AdsType.BANNER, isTablet, new BannerAdLoaderCallback(this));
    }

    @Override
    public void onAdClicked() {
        // templateAd is whatever refreshBanner last stored.
        SponsorUtils.getAdSponsorFormProgression(contentDatasource, view, templateAd);
        AnalyticsUtils.trackClickAdEvent(analyticsManager, AdsType.BANNER.analyticsValue());
    }

    @Override
    public void onPodcastButtonClicked() {
        // Ignored until the status callback has reported that the course can be podcasted. The
        // flag is flipped right after the datasource call without waiting for a result. Only
        // additions are tracked in analytics, and refreshOptionMenu makes the view re-read
        // isPodcasted.
        if (parentCategory != null && canBePodcasted) {
            if (isPodcasted) {
                contentDatasource.removePodcast(categoryToPodcast(parentCategory));
            } else {
                contentDatasource.addPodcast(categoryToPodcast(parentCategory));
                AnalyticsUtils.trackPodcastAdded(analyticsManager, parentCategory.title());
            }
            isPodcasted = !isPodcasted;
            view.refreshOptionMenu();
        }
    }

    @Override
    public boolean canBePodcasted() {
        return canBePodcasted;
    }

    @Override
    public boolean isPodcasted() {
        return isPodcasted;
    }

    @Override
    public void onFavoriteButtonClicked() {
        // Follows the same toggle pattern as the podcast button, but with no capability check.
        if (parentCategory != null) {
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

    private void refreshBanner(NativeCustomTemplateAd templateAd) {
        // A null ad is ignored. The ad is stored even when the view is gone, so later clicks can
        // use it, but the impression is recorded and tracked only when the ad is actually
        // displayed.
        if (templateAd != null) {
            this.templateAd = templateAd;
            if (view != null) {
                AnalyticsUtils.trackDisplayAdEvent(analyticsManager, AdsType.BANNER.analyticsValue());
                templateAd.recordImpression();
                view.displayBannerAd(templateAd);
            }
        }
    }

    private void onPodcastStatusReceived(Pair<Boolean, Boolean> content) {
        // first tells whether the category can be podcasted, and second whether it already is.
        this.canBePodcasted = content.first;
        this.isPodcasted = content.second;
        if (view != null) {
            view.refreshOptionMenu();
        }
    }

    private void onFavoriteStatusReceived(boolean content) {
        this.isFavorite = content;
        if (view != null) {
            view.refreshOptionMenu();
        }
    }

    /**
     * The weak references in these callbacks keep pending ad and datasource requests from holding
     * the presenter, and through it the view, in memory. If the presenter has been collected, the
     * result is dropped.
     */
    private static class BannerAdLoaderCallback implements AdLoaderCallback {
        private final WeakReference<CoursePresenter> presenterWeak;

        private BannerAdLoaderCallback(CoursePresenter presenter) {
            presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
            CoursePresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.refreshBanner(nativeCustomTemplateAd);
            }
        }

        @Override
        public void onAdFailedToLoad() {
            // Nothing to do
        }
    }

    private static class PodcastStatusCallback implements ContentCallback<Pair<Boolean, Boolean>> {

        private WeakReference<CoursePresenter> callerWeak;

        private PodcastStatusCallback(CoursePresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(Pair<Boolean, Boolean> content) {
            CoursePresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onPodcastStatusReceived(content);
            }
        }
    }

    private static class FavoriteStatusCallback implements ContentCallback<Boolean> {

        private WeakReference<CoursePresenter> callerWeak;

        private FavoriteStatusCallback(CoursePresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(Boolean content) {
            CoursePresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onFavoriteStatusReceived(content);
            }
        }
    }
}
