/*
 * All options travel in the argument bundle, so a re-created fragment rebuilds the same dialog;
 * the public factories fill defaults and funnel into one private factory. A click goes to the
 * target fragment when it implements the listener, otherwise to the hosting activity, and carries
 * back the request code so one listener can tell several dialogs apart.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jaldevan.balthazar.android.R;

/**
 * Alert with an optional title, a message, a positive button (OK when no text is given) and an
 * optional negative button. Clicks reach a SimpleDialogFragmentListener only when a request code
 * was given.
 */
public class SimpleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * These keys are shared by the factory, onCreateDialog and onClick; a key renamed on one side
     * makes the lookup return null.
     */
    private static final String TITLE_KEY = "title";
    private static final String MESSAGE_KEY = "message";
    private static final String POSITIVE_KEY = "positive";
    private static final String NEGATIVE_KEY = "negative";
    private static final String REQUEST_CODE_KEY = "requestCode";

    /**
     * No title, an OK button, cancelable, and no request code, so clicks are never reported.
     */
    public static SimpleDialogFragment newInstance(String message) {
        return newInstance(null, message);
    }

    public static SimpleDialogFragment newInstance(String title, String message) {
        return newInstance(title, message, null, null, true, null);
    }

    /**
     * Each int overload autoboxes the code, so these dialogs always store a request code.
     */
    public static SimpleDialogFragment newInstance(String title, String message, String positiveButtonText, int requestCode) {
        return newInstance(title, message, positiveButtonText, null, true, requestCode);
    }

    public static SimpleDialogFragment newInstance(String title, String message, String positiveButtonText, boolean cancelable, int requestCode) {
        return newInstance(title, message, positiveButtonText, null, cancelable, requestCode);
    }

    public static SimpleDialogFragment newInstance(String title, String message, String positiveButtonText, String negativeButtonText, int requestCode) {
        return newInstance(title, message, positiveButtonText, negativeButtonText, true, requestCode);
    }

    /**
     * A null requestCode leaves the key out of the bundle, letting onClick test containsKey;
     * getInt would return 0 for a missing key, indistinguishable from a real code of 0.
     */
    private static SimpleDialogFragment newInstance(String title, String message, String positiveButtonText,
                                                    String negativeButtonText, boolean cancelable, Integer requestCode) {
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY, message);
        args.putString(POSITIVE_KEY, positiveButtonText);
        args.putString(NEGATIVE_KEY, negativeButtonText);
        if (requestCode != null) {
            args.putInt(REQUEST_CODE_KEY, requestCode);
        }
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        fragment.setArguments(args);
        // When false, back presses and outside taps no longer dismiss the dialog.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String positive = args.getString(POSITIVE_KEY);
        // getString for the default OK text needs an attached fragment, which holds when
        // onCreateDialog runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(args.getString(TITLE_KEY))
                .setMessage(args.getString(MESSAGE_KEY))
                .setPositiveButton(positive != null ? positive : getString(R.string.common_alert_OkButton_text), this);
        String negative = args.getString(NEGATIVE_KEY);
        if (negative != null) {
            // Both buttons share this listener; onClick tells them apart by the which argument.
            builder.setNegativeButton(negative, this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle args = getArguments();
        SimpleDialogFragmentListener listener = getListener();
        // Returning early still lets the button dismiss the dialog; only the notification is
        // skipped.
        if (listener == null || !args.containsKey(REQUEST_CODE_KEY)) {
            return;
        }
        Integer requestCode = args.getInt(REQUEST_CODE_KEY);
        // Any other which value, such as a neutral button, is ignored; no neutral button is set
        // here.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onPositiveButtonClicked(dialog, requestCode);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            listener.onNegativeButtonClicked(dialog, requestCode);
        }
    }

    private SimpleDialogFragmentListener getListener() {
        // The target fragment wins: if it is not a listener but the activity is, the activity
        // receives the click.
        if (getTargetFragment() instanceof SimpleDialogFragmentListener) {
            return (SimpleDialogFragmentListener) getTargetFragment();
        }
        return getActivity() instanceof SimpleDialogFragmentListener ? (SimpleDialogFragmentListener) getActivity() : null;
    }
}
