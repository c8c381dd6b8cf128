package com.jaldevan.balthazar.android.ui.core.mvp;

/**
 * Keeps the attached view in view; it is null before attachView and after detachView.
 */
public abstract class BasePresenter<V extends Mvp.IView> implements Mvp.IPresenter<V> {

    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }
}
