/*
 * Shows the main rating prompt naming the app, marks it as displayed with the rating dialog
 * manager, and hands button clicks and cancellation to a RatingDialogPresenter built from that
 * manager and the analytics manager. When the presenter settles on an answer, it calls back here
 * to open either the positive or the negative feedback dialog as a new fragment. Together these
 * form a two-step flow.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpDialogFragment;

public class RatingDialogFragment extends MvpDialogFragment<RatingDialogMvp.IPresenter>
        implements RatingDialogMvp.IView, DialogInterface.OnClickListener {

    public static final String TAG = "RatingDialogFragment";

    public static RatingDialogFragment newInstance(){
        Bundle args = new Bundle();
        RatingDialogFragment fragment = new RatingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set dialog displayed
        DatasourceFactory.ratingDialogManager(getContext()).setDialogDisplayed();
    }

    @Override
    protected RatingDialogMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new RatingDialogPresenter(
                DatasourceFactory.ratingDialogManager(context),
                DatasourceFactory.analyticsManager(context)
        );
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        // The app label fills the placeholder in the message resource.
        CharSequence applicationName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        builder.setTitle(R.string.ratingPopup_main_title_text);
        builder.setMessage(context.getString(R.string.ratingPopup_main_message_text, applicationName));
        builder.setPositiveButton(R.string.ratingPopup_main_positiveButton_text, this);
        builder.setNegativeButton(R.string.ratingPopup_main_negativeButton_text, this);

        builder.setOnCancelListener(this);
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        presenter.onDialogCancelled();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the click is dispatched, so it is closing while the
        // follow-up dialog appears. Since dismiss does not trigger onCancel, a click is never also
        // reported as a cancel.
        dialog.dismiss();

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                presenter.onPositiveButtonClicked();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                presenter.onNegativeButtonClicked();
                break;
        }
    }

    @Override
    public void displayPositiveFeedbackDialog() {
        PositiveFeedbackDialogFragment dialogFragment = PositiveFeedbackDialogFragment.newInstance();
        // The follow-up fragment is added to the same fragment manager that hosts this dialog, as
        // a sibling rather than a child.
        dialogFragment.show(getFragmentManager(), "PositiveFeedbackDialogFragment");
    }

    @Override
    public void displayNegativeFeedbackDialog() {
        NegativeFeedbackDialogFragment dialogFragment = NegativeFeedbackDialogFragment.newInstance();
        dialogFragment.show(getFragmentManager(), NegativeFeedbackDialogFragment.TAG);
    }

}
