package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/**
 * Contract between the correction list page and its presenter.
 */
interface TrainingAnnalsCorrectionListMvp {

    interface IView extends Mvp.IView {
        void setCorrectionItemList(List<ITrainingAnnalsCorrectionListItem> itemList);
        void launchCorrectionDetailsScreen(String annalsId, String correctionCategoryTitle, Post correction, boolean isExam);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
        void setAnnalsCategoryId(String annalsCategoryId);
        void setIsExam(boolean isExam);
        /**
         * Reads the corrections' progressions again, e.g. after a correction was read or graded.
         */
        void refreshProgression();
        void onCorrectionItemClicked(Post correction);
    }
}
