/*
 * Shows the end-of-quiz prompt that offers to share the score. newInstance packs the sharing type,
 * content id, title and the correct and total answer counts into the arguments, and onCreate
 * unpacks them. Once the view exists, the text is built from the title and a mention chosen by the
 * score percentage. The two buttons go to a presenter, which calls back launchShare or
 * closeDialog. Sharing closes this dialog and hands the same values to the host activity if it is
 * an ISharingView.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpDialogFragment;

public class FinishedQuizDialogFragment extends MvpDialogFragment<FinishedQuizDialogMvp.IPresenter> implements FinishedQuizDialogMvp.IView {

    public static final String DIALOG_TAG = FinishedQuizDialogFragment.class.getSimpleName();

    private static final String KEY_ARGS_SHARING_TYPE = "key_args_sharing_type";
    private static final String KEY_ARGS_CONTENT_ID = "key_args_content_id";
    private static final String KEY_ARGS_TITLE = "key_args_title";
    private static final String KEY_ARGS_ANSWER_CORRECT = "key_args_answer_correct";
    private static final String KEY_ARGS_ANSWER_TOTAL = "key_args_answer_total";

    private Unbinder unbinder;
    private SharingType sharingType;
    private String contentId;
    private String title;
    private int correctAnswers;
    private int totalAnswers;

    @BindView(R.id.sharing_dialog_text) TextView dialogSharingText;

    public static FinishedQuizDialogFragment newInstance(SharingType deepLinkType, String contentId, String title, int correctAnswer, int totalAnswer) {
        Bundle args = new Bundle();
        FinishedQuizDialogFragment fragment = new FinishedQuizDialogFragment();
        // The enum is stored by ordinal and read back below as an index into SharingType.values().
        args.putInt(KEY_ARGS_SHARING_TYPE, deepLinkType.ordinal());
        args.putString(KEY_ARGS_CONTENT_ID, contentId);
        args.putString(KEY_ARGS_TITLE, title);
        args.putInt(KEY_ARGS_ANSWER_CORRECT, correctAnswer);
        args.putInt(KEY_ARGS_ANSWER_TOTAL, totalAnswer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fullscreen width
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The text needs the bound TextView and the arguments read in onCreate, so it is set once
        // the view exists.
        initDialogText();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_finished_quiz, container);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // -1 marks a missing type, and sharingType then stays null.
            int sharingTypeOrdinal = bundle.getInt(KEY_ARGS_SHARING_TYPE, -1);
            if (sharingTypeOrdinal >= 0) {
                sharingType = SharingType.values()[sharingTypeOrdinal];
            }
            contentId = bundle.getString(KEY_ARGS_CONTENT_ID);
            title = bundle.getString(KEY_ARGS_TITLE);
            // Missing counts read as 0, which getMention treats as a 0 percent score.
            correctAnswers = bundle.getInt(KEY_ARGS_ANSWER_CORRECT);
            totalAnswers = bundle.getInt(KEY_ARGS_ANSWER_TOTAL);
        }
    }

    @OnClick(R.id.share_not_now_button)
    void onShareNotNow() {
        presenter.onNegativeButtonClicked();
    }

    @OnClick(R.id.share_button)
    void onShare() {
        presenter.onShareButtonClicked();
    }

    private void initDialogText() {
        // The format string receives the mention first and the title second.
        dialogSharingText.setText(getString(R.string.courseAndQuiz_quizResultSharing_description, getMention(), title));
    }

    private String getMention() {
        int percentage = 0;
        // With no answers the percentage stays 0 instead of dividing by zero. Otherwise it is
        // rounded: 7 correct out of 9 gives 77.78, which becomes 78.
        if (totalAnswers > 0) {
            float ratio = (float) correctAnswers / (float) (totalAnswers);
            percentage = Math.round(ratio * 100);
        }
        Quiz.QUIZ_MENTION mention = Quiz.getMention(percentage);

        int res;
        // Quiz.getMention picks the band, and each named band maps to its own string. Any other
        // value falls to the 80-100 percent string.
        switch (mention) {
            case REPEAT_A_YEAR:
                res = R.string.quizMention_0_25_percent;
                break;
            case RETAKE:
                res = R.string.quizMention_25_50_percent;
                break;
            case GOOD_ENOUGH:
                res = R.string.quizMention_50_60_percent;
                break;
            case WELL:
                res = R.string.quizMention_60_80_percent;
                break;
            default:
                res = R.string.quizMention_80_100_percent;
                break;
        }

        return getString(res);
    }

    @Override
    protected FinishedQuizDialogMvp.IPresenter createPresenter() {
        // The presenter keeps no state, so a fresh one per creation is enough.
        return new FinishedQuizDialogPresenter();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar has to be removed here, before the dialog gets its content view, because
        // window features can't be requested after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void launchShare() {
        Activity activity = getActivity();
        // With a host that cannot share, nothing happens and the dialog stays open. Otherwise the
        // dialog is dismissed before the share dialog is requested, and the counts are passed as
        // strings.
        if (activity instanceof ISharingView) {
            closeDialog();
            ((ISharingView) activity).displayShareDialog(sharingType, contentId, title, String.valueOf(correctAnswers), String.valueOf(totalAnswers));
        }
    }

    @Override
    public void closeDialog() {
        dismiss();
    }
}
