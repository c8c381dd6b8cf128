package com.jaldevan.balthazar.android.ui.core.dialogs;

import android.content.DialogInterface;

/**
 * Receives the button clicks of a SimpleDialogFragment created with a request code: its target
 * fragment when it implements this, otherwise its activity.
 */
public interface SimpleDialogFragmentListener {

    void onPositiveButtonClicked(DialogInterface dialog, Integer requestCode);

    void onNegativeButtonClicked(DialogInterface dialog, Integer requestCode);
}
