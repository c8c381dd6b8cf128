package com.jaldevan.balthazar.android.ui.login;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract of LoginActivity: the hosted fragments carry the sign-in, sign-up and profiling logic,
 * the activity only gives them its chrome.
 */
interface LoginMvp {

    interface IView extends Mvp.IView {
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
    }
}
