/*
 * Declares the contract between the discipline list screen and its presenter. The view receives
 * the item list, shows or hides the list and the empty state, and opens the quiz, results or
 * wording screen. It also takes on the sharing, sponsor redirect and locked-content roles of the
 * interfaces it extends. The presenter is configured with a training type and icon size, loads a
 * category, reacts to row actions and refreshes progression.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ILockedContentView;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

import java.util.List;

interface TrainingTestingDisciplineListMvp {

    interface IView extends Mvp.IView, ISharingView, ISponsorFormRedirectView, ILockedContentView {

        void setDisciplineList(List<TrainingTestingDisciplineListItem> disciplineList);

        void launchQuizScreen(Category category, TrainingType trainingType);

        void launchQuizResultsScreen(Category category, TrainingType trainingType);

        void launchTrainingWordingScreen(Category category, TrainingType trainingType);

        void displayContentView();

        void hideContentView();

        void displayEmptyView();

        void hideEmptyView();
    }

    /**
     * Besides the category loading from GetCategoryMvp, the presenter also serves the ads list as
     * an IAdsListPresenter.
     */
    interface IPresenter extends GetCategoryMvp.IPresenter<IView>, IAdsListPresenter {

        void setTrainingType(TrainingType trainingType);

        /**
         * The size is in pixels; the fragment passes the same value for width and height.
         */
        void setIconDimension(int width, int height);

        /**
         * Row actions pass the whole item, giving the presenter its category, icon and progression
         * rather than just an id.
         */
        void onDisciplineClicked(TrainingTestingDisciplineListItem item);

        void onShareButtonClicked(TrainingTestingDisciplineListItem item);

        void onRestartButtonClicked(TrainingTestingDisciplineListItem item);

        /**
         * The fragment calls this on every resume, after the initial loadCategory call made when
         * the view was created.
         */
        void refreshProgression();
    }
}
