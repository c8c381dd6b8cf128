/*
 * Shows the follow-up prompt after a positive rating answer as an AlertDialog, and passes both
 * buttons and cancellation to a PositiveFeedbackDialogPresenter built from the content datasource
 * and the analytics manager. The presenter decides what each answer does. When it asks the view to
 * open the store, this fragment starts the store intent for the app's own package name.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpDialogFragment;
import com.jaldevan.balthazar.android.utils.IntentUtils;

/**
 * Follow-up dialog shown after a positive answer in the rating dialog. It offers to rate the app
 * in the store; buttons and cancel are forwarded to the presenter.
 */
public class PositiveFeedbackDialogFragment extends MvpDialogFragment<PositiveFeedbackDialogMvp.IPresenter>
        implements PositiveFeedbackDialogMvp.IView, DialogInterface.OnClickListener {

    /**
     * Takes no parameters; the arguments bundle is set but left empty.
     */
    static PositiveFeedbackDialogFragment newInstance() {
        Bundle args = new Bundle();
        PositiveFeedbackDialogFragment fragment = new PositiveFeedbackDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both dependencies are looked up through DatasourceFactory with this fragment's context.
     */
    @Override
    protected PositiveFeedbackDialogMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new PositiveFeedbackDialogPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.ratingPopup_positiveOpinion_title_text);
        builder.setMessage(R.string.ratingPopup_positiveOpinion_message_text);
        builder.setPositiveButton(R.string.ratingPopup_positiveOpinion_positiveButton_text, this);
        builder.setNegativeButton(R.string.ratingPopup_positiveOpinion_negativeButton_text, this);
        // The fragment is its own click and cancel listener, so the buttons reach onClick and a
        // back press or outside touch reaches onCancel.
        builder.setOnCancelListener(this);
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        presenter.onDialogCancelled();
    }

    /**
     * dismiss() is not a cancel, so a button click never also triggers onDialogCancelled; any
     * button other than positive or negative is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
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
    public void launchApplicationStorePage() {
        Context context = getContext();
        startActivity(IntentUtils.createStoreIntent(context, context.getPackageName()));
    }
}
