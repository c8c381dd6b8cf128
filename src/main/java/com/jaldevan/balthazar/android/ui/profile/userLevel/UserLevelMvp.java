/*
 * Contract for the user level screen: the presenter loads level data and pushes a header item and
 * a goal list into the view.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface UserLevelMvp {

    interface IView extends Mvp.IView {

        void setHeaderItem(UserLevelHeaderItem item);

        void setGoalList(List<UserGoal> goals);

    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadUserLevelInfos();

        void refreshUserPoints();

    }

}
