/*
 * Builds an AlertDialog around a NumberPicker whose index counts half points: index i shows
 * FormatUtils.formatGrade(i / 2), so a maximum of 20 gives indices 0 to 40. The grade and maximum
 * come from the arguments written by newInstance. The positive button halves the chosen index and
 * passes it to the target fragment's onGradeChosen, while cancel only closes the dialog.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.NumberPicker;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.utils.FormatUtils;

/**
 * Lets the user pick his grade for a correction, from 0 to the correction's maximum by half
 * points, starting at the current grade. The choice goes to the target fragment.
 */
public class TrainingAnnalsCorrectionGradeDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String GRADE_KEY = "grade";
    private static final String MAX_GRADE_KEY = "maxGrade";

    /**
     * Kept so onClick can read the chosen index; a new picker is made with each dialog.
     */
    private NumberPicker gradePicker;

    public static TrainingAnnalsCorrectionGradeDialogFragment newInstance(Float grade, int maxGrade) {
        Bundle args = new Bundle();
        // A null grade is left out of the bundle, so getFloat's default of 0 applies later and the
        // picker starts at 0.
        if (grade != null) {
            args.putFloat(GRADE_KEY, grade);
        }
        args.putInt(MAX_GRADE_KEY, maxGrade);
        TrainingAnnalsCorrectionGradeDialogFragment fragment = new TrainingAnnalsCorrectionGradeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Doubling turns half points into integer indices: a maximum of 20 gives maxValue 40 and
        // 41 labels.
        int maxValue = args.getInt(MAX_GRADE_KEY) * 2;
        String[] values = new String[maxValue + 1];
        for (int i = 0; i <= maxValue; i++) {
            values[i] = FormatUtils.formatGrade(i / 2f);
        }
        gradePicker = new NumberPicker(getContext());
        gradePicker.setMinValue(0);
        gradePicker.setMaxValue(maxValue);
        gradePicker.setDisplayedValues(values);
        // Without wrapping, scrolling past 0 or the maximum does not jump to the other end.
        gradePicker.setWrapSelectorWheel(false);
        // Rounds to the nearest half point and caps at the maximum. A grade of 12.3 gives
        // round(24.6) = 25, shown as 12.5, and a grade above the maximum lands on maxValue.
        gradePicker.setValue(Math.min(maxValue, Math.round(args.getFloat(GRADE_KEY, 0f) * 2)));

        return new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.training_annals_annalsContentScreen_correction_grade_dialog_title, args.getInt(MAX_GRADE_KEY)))
                .setView(gradePicker)
                .setPositiveButton(R.string.common_validate_button_text, this)
                .setNegativeButton(R.string.common_alert_cancelButton_text, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no target, or a target of another type, the choice is dropped. Otherwise the index
        // is halved back, so 25 becomes 12.5.
        if (getTargetFragment() instanceof TrainingAnnalsCorrectionDetailsFragment) {
            ((TrainingAnnalsCorrectionDetailsFragment) getTargetFragment()).onGradeChosen(gradePicker.getValue() / 2f);
        }
    }
}
