/*
 * Declares what the exam instructions screen and its presenter ask of each other: the presenter
 * fills the toolbar and the wording from a loaded category, and the start button leads to the
 * quiz.
 */
package com.jaldevan.balthazar.android.ui.main.training.examWording;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between the exam instructions screen and its presenter.
 */
interface TrainingExamWordingMvp {

    interface IView extends Mvp.IView {
        void setupToolbar(String title, boolean displayUpArrow);
        void displayWording(String title, String content);
        void launchQuizScreen(Category category);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
        void onStartButtonClicked();
    }
}
