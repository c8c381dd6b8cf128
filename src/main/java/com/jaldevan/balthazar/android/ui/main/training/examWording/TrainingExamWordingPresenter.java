/*
 * Shows a loaded category's title and content as exam instructions, then opens the quiz for the
 * parent category when start is pressed.
 */
package com.jaldevan.balthazar.android.ui.main.training.examWording;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

/**
 * Shows the instructions (content) of an exam or test subject, then starts its quiz.
 */
class TrainingExamWordingPresenter extends GetCategoryPresenter<TrainingExamWordingMvp.IView>
        implements TrainingExamWordingMvp.IPresenter {

    TrainingExamWordingPresenter(IContentDatasource contentDatasource) {
        super(contentDatasource);
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // Skips the update when no category came back or the view is already detached.
        if (category != null && view != null) {
            view.setupToolbar(category.title(), true);
            view.displayWording(category.title(), category.content());
        }
    }

    @Override
    public void onStartButtonClicked() {
        // The quiz opens with the inherited parentCategory, not the category shown; a tap does
        // nothing while it is still null.
        if (parentCategory != null) {
            view.launchQuizScreen(parentCategory);
        }
    }
}
