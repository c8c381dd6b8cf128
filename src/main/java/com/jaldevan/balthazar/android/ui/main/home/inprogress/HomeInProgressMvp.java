/*
 * Contract of the in-progress page. The presenter loads the data, also serves the ads list, and
 * receives every row tap and error-button tap. The view shows the loading, list and empty states
 * and opens the screens those taps lead to.
 */
package com.jaldevan.balthazar.android.ui.main.home.inprogress;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface HomeInProgressMvp {

    interface IView extends Mvp.IView, ISponsorFormRedirectView {

        void displayProgressBar();

        void hideProgressBar();

        void displayContentList();

        void hideContentList();

        void displayNoContentErrorView();

        /**
         * Local cards (StudyLocalContentInProgress), then each StudyContentCategory header followed
         * by its HomeInProgressItem rows.
         */
        void setItems(List<Object> items);

        void launchCourseScreen(Category chapter);

        void launchQuizScreen(Category chapter);

        void launchTrainingAnnalsScreen(Category annals);

        void launchTrainingExamScreen(Category exam);

        void launchTrainingTestingScreen(Category testing);

        void selectSecondContentBottomTab();

        /**
         * HomeInProgressFragment implements this by showing MainActivity's partners bottom tab.
         */
        void launchSponsorScreen();

        void launchProfileScreen();
    }

    interface IPresenter extends Mvp.IPresenter<IView>, IAdsListPresenter {

        /**
         * Called by the fragment on each resume.
         */
        void loadData();

        void onInProgressItemClicked(HomeInProgressItem itemClicked);

        void onWelcomeItemClicked();

        void onSponsorsItemClicked();

        void onSponsorsItemCloseClicked();

        void onProfileItemClicked();

        void onProfileItemCloseClicked();

        /**
         * Tap on the button of the error view used as the empty state.
         */
        void onErrorButtonClicked();
    }
}
