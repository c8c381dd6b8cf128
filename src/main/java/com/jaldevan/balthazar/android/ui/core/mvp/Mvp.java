package com.jaldevan.balthazar.android.ui.core.mvp;

/**
 * Base contract of every screen: a view, and a presenter that drives it between attachView and
 * detachView.
 */
public interface Mvp {

    interface IView {
    }

    interface IPresenter<V extends IView> {

        void attachView(V view);

        void detachView();
    }
}
