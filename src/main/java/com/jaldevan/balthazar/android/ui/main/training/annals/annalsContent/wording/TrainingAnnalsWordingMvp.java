package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording;

import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between the annals wording page and its presenter.
 */
interface TrainingAnnalsWordingMvp {

    interface IView extends Mvp.IView {
        /**
         * annalsInfo (coefficient, duration) may be null.
         */
        void displayWording(String title, String content, AnnalsInfo annalsInfo);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
    }
}
