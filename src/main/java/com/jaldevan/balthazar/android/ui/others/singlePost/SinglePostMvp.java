package com.jaldevan.balthazar.android.ui.others.singlePost;

import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between SinglePostActivity and SinglePostPresenter: one post shown full screen.
 */
interface SinglePostMvp {

    interface IView extends Mvp.IView {

        void displayPost(Post post);

        /**
         * The post is neither stored nor served.
         */
        void displayPostNotFound();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadPost(String postId);
    }
}
