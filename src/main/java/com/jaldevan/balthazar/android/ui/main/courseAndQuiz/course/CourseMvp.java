/*
 * Defines the contract between the course screen and its presenter. Presenter methods carry user
 * actions and load requests, and its three boolean queries are read by the view when it prepares
 * the menu. View methods are the callbacks the presenter uses to show courses, the empty state,
 * the share button and the banner ad, or to close the screen.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog.IRatingView;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface CourseMvp {

    interface IPresenter extends GetCategoryMvp.IPresenter<IView>  {
        void onCourseFocused(Post course);
        void onFavoriteButtonClicked();
        void onShareButtonClicked();
        void onPodcastButtonClicked();
        void onCloseToolbarButtonClicked();
        void loadBannerAd();
        void onAdClicked();

        /**
         * These three queries are read on each menu preparation, so changes to them show up only
         * after refreshOptionMenu.
         */
        boolean canBePodcasted();
        boolean isFavorite();
        boolean isPodcasted();
    }

    /**
     * Besides its own callbacks, the view must also implement the sharing, rating and
     * sponsor-redirect view interfaces.
     */
    interface IView extends
            Mvp.IView,
            ISharingView,
            IRatingView,
            ISponsorFormRedirectView {
        void setToolbarTitle(String title);
        void fillViewPagerWithCourseList(Category parentCategory, List<Post> course);
        void hideContentView();
        void displayEmptyView();
        void hideEmptyView();
        void displayShareButton();
        void hideShareButton();
        void finishScreen();
        void displayBannerAd(NativeCustomTemplateAd templateAd);
        void refreshOptionMenu();
    }
}
