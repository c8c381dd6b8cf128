package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ILockedContentView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/**
 * Contract between the annals page of the training tab and its presenter.
 */
interface TrainingAnnalsListMvp {

    interface IView extends Mvp.IView, ILockedContentView {
        void setAnnalsItemList(List<TrainingAnnalsListItem> itemList);
        void displayEmptyView();
        void hideEmptyView();
        /**
         * Asks whether to work the annals as a timed exam or as a revision.
         */
        void displayModeChoiceDialog(Category annals);
        void launchAnnalsScreen(Category annals, boolean isExam);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
        void onAnnalsClicked(TrainingAnnalsListItem item);
        void onModeChosen(boolean isExam);
        void refreshProgression();
    }
}
