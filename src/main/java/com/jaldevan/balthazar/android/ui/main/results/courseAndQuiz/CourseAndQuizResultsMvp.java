/*
 * Contract for the course-and-quiz results screen. The view adds an empty-state display and a
 * bottom-tab switch to the generic content results view and to sponsor form redirects. The
 * presenter adds an error button handler to its content and ads list duties.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsMvp;

interface CourseAndQuizResultsMvp {

    interface IView extends ContentResultsMvp.IView<CourseAndQuizResultsItem>
            , ISponsorFormRedirectView {

        void displayNoContentErrorView();

        void selectMainBottomTab(Category categoryToSelect);

    }

    interface IPresenter extends ContentResultsMvp.IPresenter<IView>
            , IAdsListPresenter {

        void onErrorButtonClicked();
    }

}
