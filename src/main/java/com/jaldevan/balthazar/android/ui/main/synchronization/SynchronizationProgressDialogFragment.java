/*
 * Shows the foreground synchronization's percentage in a dialog that cannot be cancelled, as a
 * progress bar and a formatted text. The host creates it with newInstance and pushes values
 * through setProgressPercentage. Each value is stored in a field, so a value sent before
 * onCreateView is shown once the views are bound. After onDestroyView unbinds them, later calls
 * only store the value.
 */
package com.jaldevan.balthazar.android.ui.main.synchronization;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;

/**
 * Progress of the foreground synchronization. It cannot be cancelled: the host dismisses it when
 * the synchronization ends.
 */
public class SynchronizationProgressDialogFragment extends DialogFragment {

    @BindView(R.id.synchronization_progress_progressbar) ProgressBar progressBar;
    @BindView(R.id.synchronization_progress_percentage_textview) TextView percentageTextView;

    private Unbinder unbinder;
    /**
     * Starts at 0, so a dialog shown before any update displays 0.
     */
    private int progressPercentage;

    public static SynchronizationProgressDialogFragment newInstance() {
        SynchronizationProgressDialogFragment fragment = new SynchronizationProgressDialogFragment();
        // Set on the instance, so back presses and outside touches do not dismiss it and only the
        // host's dismiss ends it.
        fragment.setCancelable(false);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_synchronization_progress, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Shows any value stored by an earlier setProgressPercentage call, since freshly inflated
        // views start from the layout's values.
        displayProgress();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views back to null, which is what the null check in setProgressPercentage
        // relies on after the view is gone.
        unbinder.unbind();
        unbinder = null;
    }

    /**
     * Kept when the view does not exist yet, and shown once it does.
     */
    public void setProgressPercentage(int progressPercentage) {
        this.progressPercentage = progressPercentage;
        // progressBar is null before onCreateView and after onDestroyView, and displayProgress
        // would throw on those null views.
        if (progressBar != null) {
            displayProgress();
        }
    }

    private void displayProgress() {
        progressBar.setProgress(progressPercentage);
        // getString reads the fragment's resources, so this needs the fragment to be attached.
        percentageTextView.setText(getString(R.string.synchronizationScreen_progress_percentage_text, progressPercentage));
    }
}
