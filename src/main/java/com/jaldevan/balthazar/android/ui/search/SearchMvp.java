/*
 * The search screen contract: the view shows results or a no-result message and opens a course or
 * quiz by id; the presenter takes queries and taps.
 */
package com.jaldevan.balthazar.android.ui.search;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/* package */ interface SearchMvp {

    interface IView extends Mvp.IView {

        void setResultList(List<SearchResultItem> resultList);

        void displayNoResult(String query);

        void launchCourseScreen(String courseId);

        void launchQuizScreen(String quizId);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void search(String query);

        void onResultClicked(SearchResultItem item);
    }
}
