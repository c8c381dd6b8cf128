/*
 * Defines the contract between the single course screen and its presenter. The view shows course
 * content and switches the text-to-speech button between play and stop, while the presenter loads
 * a course by id within a parent category, controls speech and registers events.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface SingleCourseMvp {

    interface IView extends Mvp.IView {

        void displayCourseContent(String title, String content);

        void displayTextToSpeechButton();

        void hideTextToSpeechButton();

        void setStopButtonMode();

        void setPlayButtonMode();

        void setHasFloatingButton();

        void textToSpeechStarted();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void setParentCategoryId(String parentCategoryId);

        void loadCourse(String postId);

        void startTextToSpeech();

        void stopTextToSpeech();

        void registerEvents();

        void unregisterEvents();
    }
}
