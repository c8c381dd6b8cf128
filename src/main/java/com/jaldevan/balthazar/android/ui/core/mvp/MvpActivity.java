package com.jaldevan.balthazar.android.ui.core.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Creates its presenter and attaches itself to it in onCreate, so subclasses can use presenter
 * right after super.onCreate; detaches and drops it in onDestroy. A screen without a presenter
 * returns null from createPresenter.
 */
public abstract class MvpActivity<T extends Mvp.IPresenter> extends AppCompatActivity implements Mvp.IView {

    protected T presenter;

    protected abstract T createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
    }
}
