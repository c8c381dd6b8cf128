/*
 * Builds an indeterminate ProgressDialog from a message kept in the fragment arguments, so the
 * same message returns when the system re-creates the fragment.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Non-cancelable spinner with a message, dismissed by its owner.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String MESSAGE_KEY = "message";

    public static ProgressDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString(MESSAGE_KEY, message);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        // Set on the fragment, not the dialog, because DialogFragment applies its own cancelable
        // flag to the dialog it creates.
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setIndeterminate(true);
        // getArguments is only non-null when the fragment came from newInstance.
        dialog.setMessage(getArguments().getString(MESSAGE_KEY));
        return dialog;
    }
}
