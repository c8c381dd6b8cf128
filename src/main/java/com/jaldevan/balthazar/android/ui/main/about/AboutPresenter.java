/*
 * Presents the About screen. Building the presenter records a READ_ABOUT goal progression and
 * sends the ABOUT analytics page. When a category is loaded, the presenter asks the datasource for
 * that category's posts with logos, using a callback that routes back to
 * onGetCategoryPostWithLogoChildrenCompleted. From the first entry, the post title becomes the
 * toolbar title, and the logo path and post content are merged into one template item for the
 * view.
 */
package com.jaldevan.balthazar.android.ui.main.about;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgressionType;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryPostWithLogoCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryPostWithLogoCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.ui.core.webview.TemplateDefaultImgMustacheItem;

import java.io.File;
import java.util.List;

class AboutPresenter extends GetCategoryPresenter<AboutMvp.IView> implements AboutMvp.IPresenter,
        CategoryPostWithLogoCallbackCaller {

    protected AboutPresenter(@NonNull IContentDatasource contentDatasource,
                             @NonNull IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        // This runs in the constructor, so simply creating the presenter marks the About goal as
        // progressed, before any content is loaded.
        this.contentDatasource.setNewGoalProgression(GoalProgressionType.READ_ABOUT);
        analyticsManager.sendPage(AnalyticsPage.ABOUT);
    }

    @Override
    protected void onCategoryLoaded(@Nullable Category category) {
        // A null category ends the flow, so the view never gets a toolbar or content.
        if (category != null) {
            contentDatasource.getCategoryPostWithLogoChildren(category,
                    new CategoryPostWithLogoCallback(this));
        }
    }

    @Override
    public void onGetCategoryPostWithLogoChildrenCompleted(@Nullable List<PostWithLogo> postWithLogoList) {
        // A null or empty list leaves the view unchanged.
        if (postWithLogoList != null && postWithLogoList.size() > 0) {
            // only the first post is displayed
            PostWithLogo aboutPostWithLogo = postWithLogoList.get(0);
            // A null first entry is skipped outright; later entries are not tried in its place.
            if (aboutPostWithLogo != null) {
                // These defaults let a post without a logo, or a logo without a post, still
                // produce a toolbar and a template item.
                String toolbarTitle = "";
                String logoPath = "";
                String content = "";

                Post post = aboutPostWithLogo.post();
                if (post != null) {
                    toolbarTitle = post.title();
                    content = post.content();
                }
                MediaWithFile sponsorLogoMedia = aboutPostWithLogo.logo();
                if (sponsorLogoMedia != null) {
                    File sponsorLogoFile = sponsorLogoMedia.mediaFile();
                    if (sponsorLogoFile != null && sponsorLogoFile.exists()) {
                        logoPath = "file://" + sponsorLogoFile.getAbsolutePath();
                    }
                }

                // The template always receives non-null content, even when the post reports none.
                if (content == null) {
                    content = "";
                }

                // The boolean argument asks the view to show the up arrow.
                view.setupToolbar(toolbarTitle, true);
                view.setContent(TemplateDefaultImgMustacheItem.create(logoPath, content));
            }
        }
    }

}
