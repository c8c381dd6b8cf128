/*
 * Shows the follow-up dialog for users who gave a negative opinion in the rating dialog and
 * forwards its button presses and cancellation to a presenter that logs analytics. When the
 * presenter asks for it, it opens an email composer addressed to the recipient the presenter
 * supplies. createPresenter builds that presenter with the analytics manager, and the code reaches
 * it through the inherited presenter field. The email subject embeds the app's label, and the body
 * prefills the app name, version and Android release above a separator, leaving space for the user
 * to type below.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpDialogFragment;
import com.jaldevan.balthazar.android.utils.IntentUtils;

public class NegativeFeedbackDialogFragment extends MvpDialogFragment<NegativeFeedbackDialogMvp.IPresenter> implements NegativeFeedbackDialogMvp.IView, DialogInterface.OnClickListener{

    static final String TAG = "NegativeFeedbackDialogFragment";

    /**
     * The arguments are an empty Bundle, so the fragment carries no state; RatingDialogFragment
     * shows it under TAG.
     */
    static NegativeFeedbackDialogFragment newInstance(){
        Bundle args = new Bundle();
        NegativeFeedbackDialogFragment fragment = new NegativeFeedbackDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected NegativeFeedbackDialogMvp.IPresenter createPresenter() {
        return new NegativeFeedbackDialogPresenter(DatasourceFactory.analyticsManager(getContext()));
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.ratingPopup_negativeOpinion_title_text);
        builder.setMessage(R.string.ratingPopup_negativeOpinion_message_text);
        builder.setPositiveButton(R.string.ratingPopup_negativeOpinion_positiveButton_text, this);
        builder.setNegativeButton(R.string.ratingPopup_negativeOpinion_negativeButton_text, this);

        // A back press or an outside touch cancels the dialog and reaches onCancel, which reports
        // a cancellation; button presses go through onClick instead.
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
        // Dismissing does not fire the cancel listener, so a button press is recorded only as that
        // button's answer, never also as a cancellation.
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
    public void launchWriteEmailScreen(String emailRecipient) {
        Context context = getContext();

        //Subject
        PackageManager pm = context.getPackageManager();
        CharSequence applicationName = pm.getApplicationLabel(context.getApplicationInfo());
        String subject = getString(R.string.ratingPopup_negativeOpinion_email_subject, applicationName);

        //Content
        String applicationVersionName = "";
        // If the lookup fails, the email is still built, and its version line ends right after the
        // label.
        try {
            applicationVersionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; the version stays empty otherwise.
        }
        String content = buildEmailContent(
                applicationName,
                applicationVersionName
        );

        Intent writeIntent = IntentUtils.createShareByEmailIntent(emailRecipient, subject, content);

        startActivity(writeIntent);
    }

    /**
     * Builds the body line by line: an info title, then each label and its value joined by one
     * space (for version 2.3, the label followed by " 2.3"), then the label with "Android " plus
     * Build.VERSION.RELEASE, then a dashed rule, two blank lines and the comment title as the last
     * line.
     */
    private String buildEmailContent(CharSequence applicationName, String applicationVersionName) {
        String emailContentInfosSeparator = " ";
        String emailCarriageReturn = "\n";
        StringBuilder emailContentBuilder = new StringBuilder();
        emailContentBuilder.append(getString(R.string.ratingPopup_negativeOpinion_email_content_infos_title)).append(emailCarriageReturn);
        emailContentBuilder.append(getString(R.string.ratingPopup_negativeOpinion_email_content_application_name)).append(emailContentInfosSeparator).append(applicationName).append(emailCarriageReturn);
        emailContentBuilder.append(getString(R.string.ratingPopup_negativeOpinion_email_content_application_version)).append(emailContentInfosSeparator).append(applicationVersionName).append(emailCarriageReturn);
        emailContentBuilder.append(getString(R.string.ratingPopup_negativeOpinion_email_content_os_version)).append(emailContentInfosSeparator).append("Android ").append(Build.VERSION.RELEASE).append(emailCarriageReturn);
        emailContentBuilder.append("--------------------------------------------").append(emailCarriageReturn).append(emailCarriageReturn).append(emailCarriageReturn);
        emailContentBuilder.append(getString(R.string.ratingPopup_negativeOpinion_email_content_comment_title)).append(emailCarriageReturn);

        return emailContentBuilder.toString();
    }

}
