package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

/**
 * What the annals pages ask of their activity: the exam buttons of the wording page.
 */
public interface ITrainingAnnalsActivity {
    void onExamPauseButtonClicked();
    void onExamDoneButtonClicked();
}
