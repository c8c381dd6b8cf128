/*
 * Declares the contract between the annals training screen and its presenter. IView lists what the
 * presenter can ask the screen to show, including pager items, error state, the toolbar menu and
 * exam timer controls. ITrainingAnnalsPresenter lists the events the screen reports back. The
 * activity implements IView.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog.IRatingView;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface TrainingAnnalsMvp {

    public interface IView extends Mvp.IView, ISharingView, IRatingView {
        void setToolbarTitle(String title);
        void fillViewPager(List<TrainingAnnalsPagerItem> items);
        void hideContentView();
        void displayErrorView();
        void hideErrorView();
        void displayToolbarMenu();
        void hideToolbarMenu();
        void addAndFocusViewPagerItem(TrainingAnnalsPagerItem item);

        /**
         * Timer calls work in seconds: startTimer resumes counting from timeAlreadyElapsed, and
         * onTimerTick receives the running total.
         */
        void startTimer(int timeAlreadyElapsed);
        void updateTimerView(int timeElapsed);
        void pauseTimer();
        void displayResumeButton();
        void displayPauseButton();
        void disableExamButtons();

        void finishScreen();
    }

    public interface ITrainingAnnalsPresenter extends GetCategoryMvp.IPresenter<IView> {
        void onPageSelected(int pagerPageIndex);
        void setIsExam(boolean isExam);

        void onExamPauseButtonClicked();
        void onTimerTick(int timeElapsed);
        void onExamDoneButtonClicked();
        void onCloseToolbarButtonClicked();
        void onLeavingScreen();
        void onShareButtonClicked();
        void onWordingItemFocused();
    }
}
