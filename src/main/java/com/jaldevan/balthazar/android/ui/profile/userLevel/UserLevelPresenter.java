/*
 * Loads data for the user level screen. loadUserLevelInfos first builds the header from the
 * session's logged user, then asks the content datasource for goals and hands them to the view
 * when the callback fires. refreshUserPoints can also be called on its own to rebuild only the
 * header.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserLevelInfos;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.List;

class UserLevelPresenter
        extends BasePresenter<UserLevelMvp.IView>
        implements UserLevelMvp.IPresenter {

    private final IContentDatasource contentDatasource;

    private final UserSessionManager userSessionManager;

    UserLevelPresenter(@NonNull IContentDatasource contentDatasource,
                       @NonNull UserSessionManager userSessionManager) {
        this.contentDatasource = contentDatasource;
        this.userSessionManager = userSessionManager;
    }

    //region UserLevelMvp.IPresenter


    @Override
    public void loadUserLevelInfos() {
        // The header is set before goals are requested, so it does not wait on the content
        // callback.
        refreshUserPoints();

        contentDatasource.getUserGoalList(new ContentCallback<List<UserGoal>>() {
            @Override
            public void onContentRetrieved(List<UserGoal> content) {
                view.setGoalList(content);
            }
        });
    }

    @Override
    public void refreshUserPoints() {
        // Assumes a logged user exists, because points() is called on the result without a null
        // check.
        User loggedUser = userSessionManager.getLoggedUser();
        int userPoints = loggedUser.points();

        UserLevelInfos userLevelInfos = loggedUser.userLevelInfos();
        // When the level infos or the current level is missing, no header is sent, and the view
        // keeps any header it already has.
        if(userLevelInfos != null) {
            UserLevel currentLevel = userLevelInfos.currentLevel();
            if (currentLevel != null) {
                // The target starts as the current level's required points and is replaced by the
                // next level's when one exists. For example, with a current level at 100, a next
                // level at 250 and 180 points, the header reads 180 of 250 with the next title. At
                // the last level it reads 180 of 100 with no next title.
                int nextLevelPoints = currentLevel.pointsRequired();
                String nextLevelTitle = null;

                UserLevel nextLevel = userLevelInfos.nextLevel();
                if (nextLevel != null) {
                    nextLevelPoints = nextLevel.pointsRequired();
                    nextLevelTitle = nextLevel.title();
                }

                view.setHeaderItem(UserLevelHeaderItem.create(userPoints, nextLevelPoints, currentLevel.title(), nextLevelTitle));
            }
        }
    }

    //endregion

}
