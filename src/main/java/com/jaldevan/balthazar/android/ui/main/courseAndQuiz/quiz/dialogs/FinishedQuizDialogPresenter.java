/*
 * Forwards each dialog button straight to a view action: share launches sharing and the negative
 * button closes. No state is kept.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.dialogs;

import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

public class FinishedQuizDialogPresenter extends BasePresenter<FinishedQuizDialogMvp.IView> implements FinishedQuizDialogMvp.IPresenter {

    @Override
    public void onShareButtonClicked() {
        view.launchShare();
    }

    @Override
    public void onNegativeButtonClicked() {
        view.closeDialog();
    }
}
