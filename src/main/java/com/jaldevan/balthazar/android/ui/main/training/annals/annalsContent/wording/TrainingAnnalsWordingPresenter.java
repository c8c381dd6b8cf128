/*
 * Passes a loaded category's title, content and annals info on to the wording view. Loading is
 * inherited from GetCategoryPresenter, and this class only supplies the step taken once the
 * category arrives.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

/**
 * Loads the annals category and shows its wording. The exam timer is driven by the activity.
 */
class TrainingAnnalsWordingPresenter extends GetCategoryPresenter<TrainingAnnalsWordingMvp.IView>
        implements TrainingAnnalsWordingMvp.IPresenter {

    TrainingAnnalsWordingPresenter(IContentDatasource contentDatasource) {
        super(contentDatasource);
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // A null category or a view that is no longer attached shows nothing rather than failing.
        if (category != null && view != null) {
            view.displayWording(category.title(), category.content(), category.annalsInfo());
        }
    }
}
