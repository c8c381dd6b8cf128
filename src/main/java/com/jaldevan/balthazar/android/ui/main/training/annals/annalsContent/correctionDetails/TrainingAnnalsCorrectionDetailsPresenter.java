/*
 * Loads one correction post, shows its title and content, marks it as read, and in exam mode
 * fetches its stored grade to choose which grade button to show. setAnnalsId and setIsExam must be
 * called before loadPost, because the load callback reads both fields. The presenter passes itself
 * to PostCallback and ProgressionForContentCallback, and results come back through the caller
 * methods it overrides. The grade dialog and onGradeChosen depend on correction, grade and
 * maxgrade, which those two asynchronous results set.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.AnnalsCorrectionInfo;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsCorrectionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

class TrainingAnnalsCorrectionDetailsPresenter extends BasePresenter<TrainingAnnalsCorrectionDetailsMvp.IView>
        implements TrainingAnnalsCorrectionDetailsMvp.IPresenter, PostCallbackCaller, ProgressionForContentCallbackCaller {

    private final IContentDatasource contentDatasource;
    private String annalsId;
    private boolean isExam;
    private Post correction;
    /**
     * Null means no grade is stored yet. The type is boxed so that this case can reach the dialog
     * and select the add-grade button.
     */
    private Float grade;
    /**
     * Stays 0 until an exam progression for a correction with correction info has arrived.
     */
    private int maxgrade;

    TrainingAnnalsCorrectionDetailsPresenter(IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void setAnnalsId(String annalsCategoryId) {
        this.annalsId = annalsCategoryId;
    }

    @Override
    public void setIsExam(boolean isExam) {
        this.isExam = isExam;
    }

    @Override
    public void loadPost(String correctionId) {
        contentDatasource.getPost(correctionId, new PostCallback(this));
    }

    @Override
    public void onGradeButtonClicked() {
        // If this runs before the progression result, the dialog gets a null grade and a max of 0.
        view.displayGradeDialog(grade, maxgrade);
    }

    @Override
    public void onGradeChosen(float newGrade) {
        // Needs the post to have loaded first, because correction is set only in
        // onCorrectionLoaded.
        contentDatasource.setNewCorrectionGrade(correction, annalsId, newGrade);
        view.finishScreen();
    }

    @Override
    public void onGetCourseCompleted(Post post) {
        onCorrectionLoaded(post);
    }

    private void onCorrectionLoaded(Post correction) {
        this.correction = correction;
        view.setCorrectionDetails(correction.title(), correction.content());
        // Opening the details marks the correction READ, whether or not the screen is in exam
        // mode.
        contentDatasource.setNewCorrectionState(correction, annalsId, CourseProgressionStatus.READ);

        // This is the only place the presenter asks for progression, so the grade buttons appear
        // only in exam mode.
        if(isExam){
            contentDatasource.getCorrectionProgression(correction, annalsId, new ProgressionForContentCallback(this));
        }
    }

    @Override
    public void onGetProgressionForContentCompleted(Progression progression) {
        // Any other progression type, or a correction with no correction info, leaves the view and
        // the grade fields unchanged.
        if(progression instanceof AnnalsCorrectionProgression){
            AnnalsCorrectionInfo annalsCorrectionInfo = correction.annalsCorrectionInfo();
            if(annalsCorrectionInfo != null){
                grade = ((AnnalsCorrectionProgression) progression).grade();
                maxgrade = annalsCorrectionInfo.maxGrade();
                // A null grade means nothing has been graded yet, so the view offers "add" instead
                // of "change".
                if(grade == null){
                    view.displayAddGradeButton();
                }else {
                    view.displayChangeGradeButton(grade, maxgrade);
                }
            }
        }
    }
}
