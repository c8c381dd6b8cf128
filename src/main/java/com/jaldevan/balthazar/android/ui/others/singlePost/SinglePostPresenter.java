package com.jaldevan.balthazar.android.ui.others.singlePost;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

/**
 * Reads the post from the stored content, or from the server when nobody is logged in yet (a
 * sign-up form's terms).
 */
class SinglePostPresenter extends BasePresenter<SinglePostMvp.IView> implements SinglePostMvp.IPresenter, PostCallbackCaller {

    private final IContentDatasource contentDatasource;

    SinglePostPresenter(IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void loadPost(String postId) {
        contentDatasource.getPost(postId, new PostCallback(this));
    }

    @Override
    public void onGetCourseCompleted(Post post) {
        // The answer may come after the screen was closed.
        if (view == null) {
            return;
        }
        if (post == null) {
            view.displayPostNotFound();
        } else {
            view.displayPost(post);
        }
    }
}
