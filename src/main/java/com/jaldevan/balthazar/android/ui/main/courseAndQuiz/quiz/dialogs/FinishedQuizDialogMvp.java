/*
 * Contract for the finished-quiz dialog: the presenter takes the two button clicks and answers by
 * telling the view to share or to close.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.dialogs;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface FinishedQuizDialogMvp {
    interface IView extends Mvp.IView {
        void launchShare();
        void closeDialog();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void onNegativeButtonClicked();
        void onShareButtonClicked();
    }
}
