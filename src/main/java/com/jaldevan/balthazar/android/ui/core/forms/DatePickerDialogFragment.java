/*
 * Shows the platform date picker dialog and broadcasts the confirmed date on the default EventBus
 * as an OnDateSetEvent. newInstance stores the year, month and day of month of an optional preset
 * date in the fragment arguments. onCreateDialog reads them back, or uses the current date when
 * they are absent. The fragment is its own listener, so onDateSet runs when the user confirms a
 * date.
 */
package com.jaldevan.balthazar.android.ui.core.forms;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementation of {@link DialogFragment} which displays a {@link DatePickerDialog}.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static final String TAG = "DatePickerDialogFragment";

    /**
     * The keys are qualified with the full class path so they stay distinct from other entries in
     * the arguments bundle.
     */
    private static final String YEAR_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.forms" +
            ".DatePickerDialogFragment.year";
    private static final String MONTH_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.forms" +
            ".DatePickerDialogFragment.month";
    private static final String DAY_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.forms" +
            ".DatePickerDialogFragment.day";

    public static DatePickerDialogFragment newInstance() {
        return newInstance(null);
    }

    /**
     * With a null date the bundle stays empty and the dialog opens on today. The month is
     * Calendar's zero-based value, which is also what DatePickerDialog expects.
     */
    public static DatePickerDialogFragment newInstance(Calendar defaultDate) {
        Bundle args = new Bundle();
        if (defaultDate != null) {
            args.putInt(YEAR_BUNDLE_KEY, defaultDate.get(Calendar.YEAR));
            args.putInt(MONTH_BUNDLE_KEY, defaultDate.get(Calendar.MONTH));
            args.putInt(DAY_BUNDLE_KEY, defaultDate.get(Calendar.DAY_OF_MONTH));
        }
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int year, month, day;

        Bundle arguments = getArguments();
        // Only the year key is checked, because newInstance always writes all three keys together
        // or none of them.
        if (arguments != null && arguments.containsKey(YEAR_BUNDLE_KEY)) {
            year = arguments.getInt(YEAR_BUNDLE_KEY);
            month = arguments.getInt(MONTH_BUNDLE_KEY);
            day = arguments.getInt(DAY_BUNDLE_KEY);
        } else {
            // Default date is today
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        //Create and return a new instance of DatePickerDialog
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    /**
     * The month arrives zero-based from the dialog, for example 0 for January, and is posted
     * unchanged, so subscribers must not treat it as 1-based.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        EventBus.getDefault().post(new OnDateSetEvent(year, month, day));
    }
}
