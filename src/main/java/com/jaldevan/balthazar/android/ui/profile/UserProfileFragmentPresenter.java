/*
 * Runs the logged-in user's profile screen. loadUser reads the user from the login datasource and
 * shows or hides two sections of the view: a level section fed with the current level title and
 * points, and an info section fed with (title, text) pairs built from the profile fields. The
 * other handlers turn button and dialog events into view navigation. Logout goes through a warning
 * dialog, then the datasource logs out and the view redirects to the welcome screen. Handlers that
 * update the screen dereference the view field inherited from BasePresenter.
 */
package com.jaldevan.balthazar.android.ui.profile;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserLevelInfos;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.core.utils.UserProfileUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

class UserProfileFragmentPresenter
        extends BasePresenter<UserProfileFragmentMvp.IView>
        implements UserProfileFragmentMvp.IPresenter {

    /**
     * Source of the logged user for loadUser, and the target of logout on confirmation.
     */
    private final ILoginDatasource loginDatasource;

    /**
     * The analytics page is reported here, so each presenter instance sends one USER_PROFILE event
     * however often loadUser runs.
     */
    UserProfileFragmentPresenter(@NonNull ILoginDatasource loginDatasource,
                                 @NonNull IAnalyticsManager analyticsManager) {

        this.loginDatasource = loginDatasource;

        // send data to analytics library
        analyticsManager.sendPage(AnalyticsPage.USER_PROFILE);
    }

    /**
     * Builds (title, display text) pairs in list order, skipping null fields and fields whose
     * value gives empty text. A non-empty String value is used as is. A List value is joined by
     * UserProfileUtils with a newline separator. Any other value type leaves the text null, so the
     * field is dropped. For example, fields [A:"x", B:"", C:5] give only [(A, "x")].
     */
    @NonNull
    private static List<Pair<String, String>> extractFieldsToDisplay(List<UserProfileField> profileFieldList) {
        List<Pair<String, String>> fieldsToDisplay = new ArrayList<>();
        for(int i = 0, profileFieldListSize = profileFieldList.size(); i < profileFieldListSize; i++) {
            UserProfileField userProfileField = profileFieldList.get(i);
            if(userProfileField != null) {
                String fieldValueToDisplay = null;
                Object value = userProfileField.value();
                if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                    fieldValueToDisplay = (String) value;
                } else if(value instanceof List) {
                    fieldValueToDisplay = UserProfileUtils.getStringValueForList((List<String>) value, "\n");
                }

                // This single check drops empty strings, empty joined lists and unsupported value
                // types alike.
                if(!TextUtils.isEmpty(fieldValueToDisplay)) {
                    fieldsToDisplay.add(new Pair<>(userProfileField.title(), fieldValueToDisplay));
                }
            }
        }
        return fieldsToDisplay;
    }

    //region UserProfileFragmentMvp.IPresenter

    @Override
    public void loadUser() {
        // With no logged user nothing is shown or hidden, so the view keeps whatever state it had.
        User loggedUser = loginDatasource.getLoggedUser();
        if (loggedUser != null) {

            UserLevelInfos userLevelInfos = loggedUser.userLevelInfos();
            // The level section is shown only when both the level infos and the current level are
            // present; a missing piece at either step hides it.
            if (userLevelInfos == null) {
                view.hideUserLevelSection();

            } else {
                UserLevel currentUserLevel = userLevelInfos.currentLevel();
                if(currentUserLevel == null) {
                    view.hideUserLevelSection();
                } else {
                    view.displayUserLevelSection();
                    view.setUserLevelInfos(currentUserLevel.title(), loggedUser.points());
                }

            }

            UserProfile userProfile = loggedUser.userProfile();
            if(userProfile == null) {
                view.hideUserInfosSection();
            } else {
                List<UserProfileField> profileFieldList = userProfile.profileItemList();
                // Only a null list hides the section; an empty list still shows it, with no rows,
                // because extractFieldsToDisplay returns an empty list.
                if(profileFieldList == null) {
                    view.hideUserInfosSection();
                } else {
                    view.displayUserInfosSection();
                    List<Pair<String, String>> fieldsToDisplay = extractFieldsToDisplay(profileFieldList);
                    view.setUserProfileFields(fieldsToDisplay);
                }
            }
        }
    }

    @Override
    public void onLevelMoreDetailsButtonClicked() {
        view.displayUserLevelScreen();
    }

    @Override
    public void onEditUserProfileInfosButtonClicked() {
        view.displayEditProfileWarningDialog();
    }

    @Override
    public void onConfirmEditProfileWarningDialog() {
        view.launchProfilingScreen();
    }

    @Override
    public void onCancelEditProfileWarningDialog() {

    }

    @Override
    public void onLogoutButtonClicked() {
        view.displayLogoutWarningDialog();
    }

    @Override
    public void onConfirmLogoutWarningDialog() {
        // Logout runs before the redirect, so the welcome screen opens with the session already
        // cleared by the datasource.
        loginDatasource.logout();

        view.redirectToWelcomeScreen();
    }

    @Override
    public void onCancelLogoutWarningDialog() {

    }

    //endregion

}
