/*
 * Loads the logged-in user from the login datasource and hands the activity header a display name
 * and email.
 */
package com.jaldevan.balthazar.android.ui.profile;

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

class UserProfileActivityPresenter extends BasePresenter<UserProfileActivityMvp.IView> implements UserProfileActivityMvp.IPresenter {

    private final ILoginDatasource loginDatasource;


    public UserProfileActivityPresenter(ILoginDatasource loginDatasource) {
        this.loginDatasource = loginDatasource;
    }


    /*
        IPresenter implementation
     */

    @Override
    public void loadUser() {
        User user = loginDatasource.getLoggedUser();

        // With no logged user the view is left untouched. Otherwise firstname "Jane" and lastname
        // "Doe" give "Jane Doe".
        if (user != null) {
            String username = user.firstname() + " " + user.lastname();

            view.setUserMainInfos(username, user.email());
        }
    }
}
