/*
 * Builds the main content shown after a failed first synchronization from an ErrorView made in
 * code, carrying a fixed title, the web service error text and a button that calls the host's
 * retrySynchronization. No data is loaded, so the presenter is an empty anonymous BasePresenter.
 * onViewCreated sets the toolbar title to the app name without an up arrow.
 */
package com.jaldevan.balthazar.android.ui.main.synchronizationError;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;

/**
 * Replaces the main content when the first synchronization failed. Its button asks the host to
 * retry.
 */
public class SynchronizationErrorMainFragment extends AbstractMainFragment<BasePresenter<Mvp.IView>> {

    public static SynchronizationErrorMainFragment newInstance() {
        return new SynchronizationErrorMainFragment();
    }

    /**
     * Nothing is loaded here, so the presenter only holds the view.
     */
    @Override
    protected BasePresenter<Mvp.IView> createPresenter() {
        return new BasePresenter<Mvp.IView>() {
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created in code with a null AttributeSet rather than inflated, so container is not used
        // here.
        ErrorView errorView = new ErrorView(inflater.getContext(), null);
        errorView.setErrorTitle(R.string.synchronizationScreen_error_title_text);
        errorView.setErrorText(R.string.common_webserviceError_text);
        errorView.setErrorButtonListener(new ErrorView.ErrorButtonListener() {
            @Override
            public void onErrorButtonClicked() {
                // A click is ignored while activityListener is null.
                if (activityListener != null) {
                    activityListener.retrySynchronization();
                }
            }
        });
        return errorView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The false argument leaves out the up arrow.
        setupToolbar(getString(R.string.app_name), false);
    }
}
