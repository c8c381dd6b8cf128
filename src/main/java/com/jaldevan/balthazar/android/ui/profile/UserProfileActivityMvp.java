/*
 * Contract between the profile activity and its presenter: the presenter loads the user and pushes
 * name and email back.
 */
package com.jaldevan.balthazar.android.ui.profile;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface UserProfileActivityMvp {

    interface IView extends Mvp.IView {

        void setUserMainInfos(String username, String email);

    }


    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadUser();

    }
}
