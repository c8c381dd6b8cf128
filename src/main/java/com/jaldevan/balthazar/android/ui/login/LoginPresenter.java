/*
 * An empty presenter: everything it does comes from BasePresenter.
 */
package com.jaldevan.balthazar.android.ui.login;

import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

class LoginPresenter extends BasePresenter<LoginMvp.IView> implements LoginMvp.IPresenter {
}
