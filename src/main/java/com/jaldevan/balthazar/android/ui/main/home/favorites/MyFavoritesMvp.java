/*
 * Contract between the favorites presenter and its view: the presenter loads, removes and opens
 * favorites, while the view shows the list, loading or empty state and launches course or quiz
 * screens.
 */
package com.jaldevan.balthazar.android.ui.main.home.favorites;

import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

public interface MyFavoritesMvp {

    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadData();

        void releaseSubscription();

        /**
         * The position identifies the row for the view's onRemoveDataItem.
         */
        void onRemoveItem(int position, Favorite favorite);

        void onItemClicked(MyFavoriteItem item);
    }

    interface IView extends Mvp.IView {

        void onDataRetrieved(List<Object> items);

        void onRemoveDataItem(int position);

        void displayContentList();

        void displayProgressBar();

        void displayErrorView();

        void launchCourseScreen(String courseCategoryId);

        void launchQuizScreen(String quizCategoryId);

    }

}
