/*
 * Creates the presenter and attaches this dialog in onCreate, then detaches and drops it in
 * onDestroy, so the presenter is usable from onCreateDialog onward.
 */
package com.jaldevan.balthazar.android.ui.core.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

/**
 * Attached from onCreate to onDestroy, since a dialog built in onCreateDialog has no fragment view.
 */
public abstract class MvpDialogFragment<T extends Mvp.IPresenter> extends DialogFragment implements Mvp.IView {

    protected T presenter;

    protected abstract T createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached before the reference is cleared, so the presenter is told its view is gone.
        presenter.detachView();
        presenter = null;
    }
}
