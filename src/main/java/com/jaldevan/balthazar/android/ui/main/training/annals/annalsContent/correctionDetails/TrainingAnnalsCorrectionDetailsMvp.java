/*
 * Defines the contract for the correction details screen: the presenter takes the annals id and
 * exam flag, loads a correction post, and then tells the view to show its text, a grade button or
 * a grade dialog, or to close.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface TrainingAnnalsCorrectionDetailsMvp {

    interface IView extends Mvp.IView {
        void setCorrectionDetails(String title, String content);
        void displayAddGradeButton();
        void displayChangeGradeButton(float grade, int maxGrade);
        void displayGradeDialog(Float reloadGrade, int maxGrade);
        void finishScreen();
    }

    interface IPresenter extends Mvp.IPresenter<IView>{
        void setAnnalsId(String annalsCategoryId);
        void setIsExam(boolean isExam);
        void loadPost(String correctionId);
        void onGradeButtonClicked();
        void onGradeChosen(float newGrad);
    }
}
