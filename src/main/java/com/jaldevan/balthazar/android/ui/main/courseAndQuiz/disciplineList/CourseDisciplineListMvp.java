/*
 * Contract between the discipline list screen and its presenter. The presenter loads a category by
 * id, handles the quiz and course buttons and ad events, and can cancel the load. The view
 * receives rows, switches between list, progress and error states, and can replace the main
 * content with another fragment.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.IMainFragmentView;

import java.util.List;

interface CourseDisciplineListMvp {

    interface IView extends IMainFragmentView, ISponsorFormRedirectView  {

        boolean hasDisplayedData();

        void setDisciplineList(List<CourseDisciplineListItem> disciplineList);

        void replaceContentFragment(AbstractMainFragment chapterListFragment, boolean addToBackStack);

        void displayContentList();

        void displayProgressBar();

        void displayErrorView();
    }

    interface IPresenter extends Mvp.IPresenter<IView>, IAdsListPresenter {

        void loadData(String categoryId);

        void onQuizButtonClicked(CourseDisciplineListItem disciplineItem);

        void onCourseButtonClicked(CourseDisciplineListItem disciplineItem);

        /**
         * Cancels any load in progress; the fragment calls it from onPause.
         */
        void releaseSubscription();
    }
}
