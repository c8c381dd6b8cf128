/*
 * Contract between the profile fragment and its presenter. The presenter receives load requests,
 * button taps and each warning dialog's confirm or cancel answer. The view can show or hide the
 * level and info sections and fill them, open the level and profiling screens, show the two
 * warnings and return to the welcome screen.
 */
package com.jaldevan.balthazar.android.ui.profile;

import android.support.v4.util.Pair;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface UserProfileFragmentMvp {

    interface IView extends Mvp.IView {

        void displayUserLevelSection();

        void hideUserLevelSection();

        void setUserLevelInfos(String currentLevelTitle, int points);

        void displayUserInfosSection();

        void hideUserInfosSection();

        void setUserProfileFields(List<Pair<String, String>> userProfileFieldList);

        void displayUserLevelScreen();

        void displayEditProfileWarningDialog();

        void launchProfilingScreen();

        void displayLogoutWarningDialog();

        void redirectToWelcomeScreen();

    }


    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadUser();

        void onLevelMoreDetailsButtonClicked();

        void onEditUserProfileInfosButtonClicked();

        void onLogoutButtonClicked();

        void onConfirmEditProfileWarningDialog();

        void onCancelEditProfileWarningDialog();

        void onConfirmLogoutWarningDialog();

        void onCancelLogoutWarningDialog();

    }
}
