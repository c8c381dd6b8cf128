/*
 * Contract between the news list fragment and its presenter. The presenter, which also loads a
 * category through GetCategoryMvp, pushes the list and opens a news item by post id; the view
 * reports taps back as PostWithLogo items.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.main.IMainFragmentView;

import java.util.List;

/* package */ interface NewsListMvp {

    interface IView extends IMainFragmentView {

        void setNewsList(List<PostWithLogo> newsList);

        void launchNewsScreen(String postId);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {

        void onNewsClicked(PostWithLogo news);
    }
}
