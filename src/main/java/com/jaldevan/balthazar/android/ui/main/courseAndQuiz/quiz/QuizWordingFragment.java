/*
 * Shows a quiz's wording either as a dialog or inside a layout, with an optional sound button, and
 * lets a presenter drive it. The quiz id and the play-on-start flag travel in the arguments.
 * onCreate reads them and builds the presenter, and onViewCreated attaches it and asks it to load
 * the quiz. The presenter then calls back to render HTML, set or play audio, toggle the sound
 * button and enable or disable interaction. Host activities of type QuestionFragmentActivity
 * receive next-question and bottom-button requests. onDestroyView unbinds views, rewinds audio and
 * detaches the presenter, and onDestroy releases the player.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.app.Dialog;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class QuizWordingFragment extends DialogFragment implements QuizWordingMvp.IView, QuestionItemFragment {

    public static final String TAG = QuizWordingFragment.class.getSimpleName();
    private static final String QUIZ_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizWordingFragment.quizId";
    private static final String PLAY_SOUND_ON_START_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizWordingFragment.playSoundOnStart";

    @BindView(R.id.quiz_wording_close_button) View closeButton;
    @BindView(R.id.quiz_wording_mathjaxwebview) BalthazarWebView wordingWebView;
    @BindView(R.id.quiz_sound_button) Button quizSoundButton;

    private MediaPlayer mediaPlayer;
    private Unbinder unbinder;

    private QuizWordingMvp.IPresenter presenter;
    private String quizId;
    private Boolean playSoundOnStart;

    /**
     * Only the quiz id is kept, not the quiz. playSoundOnStart is unboxed, so it must not be null.
     */
    public static QuizWordingFragment newInstance(Quiz quiz, Boolean playSoundOnStart){
        Bundle args = new Bundle();
        args.putString(QUIZ_ID_BUNDLE_KEY, quiz.id());
        args.putBoolean(PLAY_SOUND_ON_START_BUNDLE_KEY, playSoundOnStart);
        QuizWordingFragment fragment = new QuizWordingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without a quiz id there is nothing to load, so creation fails early.
        if (arguments == null || !arguments.containsKey(QUIZ_ID_BUNDLE_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a quiz id.");
        }
        quizId = arguments.getString(QUIZ_ID_BUNDLE_KEY, null);
        playSoundOnStart = arguments.getBoolean(PLAY_SOUND_ON_START_BUNDLE_KEY, false);
        presenter = createPresenter();
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point sizeWindow = new Point();
            display.getSize(sizeWindow);

            // The dialog is inset by one margin on each side and by two at top and bottom: on a
            // 1080x1920 screen with a 32px margin it becomes 1016x1792.
            int dialogMargin = getResources().getDimensionPixelOffset(R.dimen.spacing_large);
            dialog.getWindow().setLayout(sizeWindow.x - (dialogMargin * 2), sizeWindow.y - (dialogMargin * 4));
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // This runs on every start, so returning to the fragment also reports the question as
        // appeared.
        if (playSoundOnStart) {
            presenter.questionAppeared();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields. Audio is only rewound here; the player itself is
        // released in onDestroy.
        unbinder.unbind();
        unbinder = null;
        stopAudioMedia();
        presenter.detachView();
    }

    protected QuizWordingMvp.IPresenter createPresenter() {
        return new QuizWordingPresenter(DatasourceFactory.contentDatasource(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_quiz_wording, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view starts disabled and the presenter is told the question is not showing,
        // until enableInteraction is called.
        disableInteraction();
        presenter.attachView(this);
        presenter.loadQuiz(quizId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void displayQuizWording(String quizWording) {
        // The keys must match the placeholders of the QUIZ_WORDING template. The base URLs point
        // into the app's bundled assets for MathJax and the Nunito font.
        Map<String, Object> mustacheData = new HashMap<>();
        mustacheData.put("webResourcesBaseUrl", "file:///android_asset/MathJax");
        mustacheData.put("fontResourcesBaseUrl", "file:///android_asset/fonts/Nunito");
        mustacheData.put("content", quizWording);

        wordingWebView.loadMustacheTemplate(BalthazarWebViewTemplate.QUIZ_WORDING, mustacheData);
    }

    @Override
    public void displayNextQuestion() {
        FragmentActivity activity = getActivity();
        // Only a QuestionFragmentActivity host can advance; any other host ignores the request.
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity)activity).displayNextQuestion();
        }
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    @OnClick(R.id.quiz_sound_button)
    @Override
    public void onQuizSoundButtonClicked() {
        presenter.onQuizSoundButtonClicked();
    }

    @Override
    public void setQuizSoundButtonSelected(boolean isSelected) {
        quizSoundButton.setSelected(isSelected);
    }

    @Override
    public void setQuizSoundButtonVisible(boolean isVisible) {
        if (isVisible) {
            quizSoundButton.setVisibility(View.VISIBLE);
        } else {
            quizSoundButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void startAudioMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void stopAudioMedia() {
        if (mediaPlayer != null) {
            // Rewinding before pausing makes the next start play the sound from the beginning.
            mediaPlayer.seekTo(0);
            mediaPlayer.pause();
        }
    }

    @Override
    public void setAudioMedia(MediaWithFile media) {
        File audioFile = media.mediaFile();
        // A missing file keeps the current player. The old player is released before it is
        // replaced, and MediaPlayer.create returns null if the media can't be prepared, in which
        // case start and stop do nothing.
        if (audioFile != null && audioFile.exists()) {
            Uri audioUri = Uri.fromFile(audioFile);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(getContext(), audioUri);
        }
    }

    @Override
    public void refreshBottomButton() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity)activity).displayStartQuizButton();
        }
    }

    @Override
    public void onBottomButtonClicked() {
        // The host's bottom button acts as this question's validate button.
        presenter.onValidateButtonClicked();
    }

    @Override
    public void enableInteraction() {
        View view = getView();
        // Before the view exists or after it is gone, neither the view state nor the presenter is
        // touched.
        if (null != view) {
            view.setEnabled(true);
            presenter.questionAppeared();
        }
    }

    @Override
    public void disableInteraction() {
        View view = getView();
        if (null != view) {
            view.setEnabled(false);
            presenter.questionDisappeared();
        }
    }

    @OnClick(R.id.quiz_wording_close_button)
    public void onCloseButtonClicked() {
        presenter.onCloseButtonClicked();
    }
}
