/*
 * Shows one question of a quiz or training run: it reads the ids and position from its arguments,
 * draws a progress header, and renders the question in a web view from a mustache template. The
 * order is fixed: newInstance stores arguments, onCreate reads them, onCreateView binds views, and
 * onViewCreated configures the web view, hands everything to the presenter and asks it to load the
 * question. Choice events from the web view and button clicks go to the presenter. The presenter
 * drives the page through JavaScript calls and drives the bottom button through the host activity
 * when it implements QuestionFragmentActivity. One MediaPlayer is kept across the audio methods
 * and released in onDestroy.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.CircularProgressBar;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarQuestionWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;

import java.io.File;
import java.util.List;

public class QuestionFragment extends BaseMvpFragment<QuestionMvp.IPresenter>
        implements QuestionMvp.IView, BalthazarQuestionWebViewClient.QuestionChoiceSelectionListener,
        QuestionItemFragment {

    /**
     * Argument keys. newInstance writes them and onCreate reads them, so both sides must use these
     * same constants.
     */
    private static final String QUIZ_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.quizId";
    private static final String CATEGORY_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.categoryId";
    private static final String QUESTION_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.questionId";
    private static final String QUESTION_INDEX_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.indexQuestion";
    private static final String QUESTION_TOTAL_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.totalQuestions";
    private static final String TRAINING_TYPE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.trainingType";

    /**
     * Filled by ButterKnife.bind in onCreateView and nulled by the unbinder in onDestroyView, so
     * they are valid only while the view exists.
     */
    @BindView(R.id.question_quiz_progression_container) View questionProgressionContainer;
    @BindView(R.id.question_quiz_progression_progressbar) CircularProgressBar questionProgressionProgressBar;
    @BindView(R.id.question_quiz_progression_current_textview) TextView questionProgressionCurrentTextView;
    @BindView(R.id.question_quiz_progression_total_textview) TextView questionProgressionTotalTextView;
    @BindView(R.id.question_wording_mathjaxwebview) BalthazarWebView questionWordingWebView;
    @BindView(R.id.question_wording_exercise_button_textview) View wordingExerciseButton;
    @BindView(R.id.question_quiz_sound_button) Button questionQuizSoundButton;

    private String categoryId;
    private String questionId;
    private String quizId;
    /**
     * Zero-based position of this question; it is shown to the user plus one.
     */
    private int indexQuestion;
    private int totalQuestion;
    /**
     * Null when the fragment was created without a training type.
     */
    private TrainingType trainingType;
    private Unbinder unbinder;
    /**
     * Null until setAudioMedia finds an existing file. It is replaced in setAudioMedia and
     * released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    public static QuestionFragment newInstance(Category parentCategory,
                                               Question question,
                                               Quiz quiz,
                                               int indexQuestion,
                                               int totalQuestions) {
        // Passes a null training type, so no training key is stored and onCreate leaves
        // trainingType null.
        return newInstance(parentCategory, question, quiz, indexQuestion, totalQuestions, null);
    }

    public static QuestionFragment newInstance(Category parentCategory,
                                               Question question,
                                               Quiz quiz,
                                               int indexQuestion,
                                               int totalQuestions,
                                               TrainingType trainingType) {
        // parentCategory and question must be non-null because their ids are read directly. quiz
        // and trainingType are optional and written only when present.
        Bundle b = new Bundle();
        b.putString(CATEGORY_ID_BUNDLE_KEY, parentCategory.id());
        b.putString(QUESTION_ID_BUNDLE_KEY, question.id());
        if (quiz != null) {
            b.putString(QUIZ_ID_BUNDLE_KEY, quiz.id());
        }
        b.putInt(QUESTION_INDEX_BUNDLE_KEY, indexQuestion);
        b.putInt(QUESTION_TOTAL_BUNDLE_KEY, totalQuestions);
        if (trainingType != null) {
            b.putSerializable(TRAINING_TYPE_EXTRA_KEY, trainingType);
        }
        QuestionFragment f = new QuestionFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void launchUrlIntent(final String link) {
        super.launchUrlIntent(link);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        // Category and question ids are mandatory. Without them the fragment fails at creation
        // rather than later in the presenter.
        if (b == null ||
                !b.containsKey(CATEGORY_ID_BUNDLE_KEY) ||
                !b.containsKey(QUESTION_ID_BUNDLE_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category and question id.");
        }
        this.categoryId = b.getString(CATEGORY_ID_BUNDLE_KEY);
        this.questionId = b.getString(QUESTION_ID_BUNDLE_KEY);
        // The quiz id defaults to null. The index and total read with getInt default to 0 when the
        // keys are absent.
        this.quizId = b.getString(QUIZ_ID_BUNDLE_KEY, null);
        this.indexQuestion = b.getInt(QUESTION_INDEX_BUNDLE_KEY);
        this.totalQuestion = b.getInt(QUESTION_TOTAL_BUNDLE_KEY);

        if (b.containsKey(TRAINING_TYPE_EXTRA_KEY)) {
            this.trainingType = (TrainingType) b.getSerializable(TRAINING_TYPE_EXTRA_KEY);
        }
        else {
            this.trainingType = null;
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init webview
        this.questionWordingWebView.setWebViewClient(new BalthazarQuestionWebViewClient(this));

        // Moves the progress header and sound button up by the web view's scroll offset so they
        // scroll with the page content. For example, scrollY 120 gives translationY -120.
        this.questionWordingWebView.setOnWebviewScrollChangedListener(new BalthazarWebView.OnWebviewScrollChangeListener() {
            @Override
            public void onScrollChange(final View v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
                // Scroll callbacks can arrive after the view is torn down, when the bound fields
                // have been nulled.
                if (getView() != null) {
                    questionProgressionContainer.setTranslationY(-questionWordingWebView.getScrollY());
                    questionQuizSoundButton.setTranslationY(-questionWordingWebView.getScrollY());
                }
            }
        });

        // Converts the zero-based index to display form. Index 2 of 10 shows "3" and "/10", with
        // the progress bar at 2 out of a max of 10.
        this.questionProgressionCurrentTextView.setText(String.valueOf(indexQuestion + 1));
        this.questionProgressionTotalTextView.setText(String.format("/%s", String.valueOf(totalQuestion)));
        this.questionProgressionProgressBar.setMax(totalQuestion);
        this.questionProgressionProgressBar.setProgress(indexQuestion);

        // The question starts non-interactive; enableInteraction must be called to accept touches.
        // This call also tells the presenter the question has disappeared.
        disableInteraction();

        // All ids and counters are given to the presenter before loadQuestion, which comes last so
        // the presenter has the quiz and question ids when it loads.
        this.presenter.setTrainingType(trainingType);
        this.presenter.setQuestionIndex(indexQuestion);
        this.presenter.setTotalNumberOfQuestion(totalQuestion);
        this.presenter.loadCategory(categoryId);
        this.presenter.setQuizId(this.quizId);
        this.presenter.setQuestionId(this.questionId);
        this.presenter.loadQuestion();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback is stopped before the views are unbound. The player itself survives until
        // onDestroy, so a recreated view can reuse it.
        stopAudioMedia();
        this.unbinder.unbind();
        this.unbinder = null;
    }

    @Override
    public void onDestroy() {
        // Releases the native player resources; the field is nulled so later audio calls become
        // no-ops.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected QuestionMvp.IPresenter createPresenter() {
        Context context = getContext();
        // The presenter gets its content source and analytics manager from the fragment's context.
        return new QuestionPresenter(
                DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The layout is not attached to the container here, and the binder is kept so
        // onDestroyView can clear the bindings.
        View v = inflater.inflate(R.layout.fragment_question, container, false);
        this.unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void displayQuizWordingButton() {
        this.wordingExerciseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayQuestion(Question question,
                                List<Integer> greenHighlightList,
                                QuestionProgressionStatus previousProgressionStatus,
                                List<Integer> wrongHighlightIndexes,
                                boolean showSelectedAnswer) {

        // Produces the subtitle listing the correct answers, or an empty string when there are
        // none.
        String answerSubtitleText = getAnswerSubtitleText(greenHighlightList);
        // The template gets the asset base paths for MathJax and fonts, the localized right and
        // wrong titles, and the highlight lists as JavaScript array literals.
        QuestionMustacheItem mustacheData = QuestionMustacheItem.create(
                "file:///android_asset/MathJax",
                "file:///android_asset/fonts/Nunito",
                question,
                getString(R.string.courseAndQuiz_quizScreen_answer_right_title_text),
                getString(R.string.courseAndQuiz_quizScreen_answer_wrong_title_text),
                answerSubtitleText,
                previousProgressionStatus,
                getJavascriptArray(greenHighlightList),
                getJavascriptArray(wrongHighlightIndexes),
                showSelectedAnswer);

        // The web view stays hidden while loading; onPageFinishedLoading makes it visible once the
        // top padding is applied.
        this.questionWordingWebView.setVisibility(View.GONE);
        this.questionWordingWebView.loadMustacheTemplate(BalthazarWebViewTemplate.QUESTION, mustacheData);
        this.questionWordingWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void highlightRightAnswer(List<Integer> greenHighlightList, List<Integer> yellowHighlightList) {
        // For example, green [0, 2] and yellow [1] produce the script highlightRightAnswer([0, 2],
        // [1]).
        String javascriptRightAnswersArray = getJavascriptArray(greenHighlightList);
        String javascriptWrongAnswersArray = getJavascriptArray(yellowHighlightList);

        this.questionWordingWebView.evaluateJavascriptCompat(String.format("highlightRightAnswer(%s, %s)", javascriptRightAnswersArray, javascriptWrongAnswersArray));
    }

    @Override
    public void disableTouchOnQuestion() {
        this.questionWordingWebView.evaluateJavascriptCompat("disableTouchOnQuestion()");
    }

    @Override
    public void displayAnswer(boolean isCorrect) {
        // %b writes true or false, which are also JavaScript boolean literals.
        this.questionWordingWebView.evaluateJavascriptCompat(String.format("displayAnswer(%b)", isCorrect));
    }

    @Override
    public void displayNextButton() {
        // This and the other host-delegating methods do nothing when the fragment is detached or
        // when its activity does not implement QuestionFragmentActivity.
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity)activity).displayNextButton();
        }
    }

    @Override
    public void displayValidateQuestionButton() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity)activity).displayValidateQuestionButton();
        }
    }

    @Override
    public void displayEndQuizButton() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity)activity).displayEndQuizButton();
        }
    }

    @Override
    public void hideBottomButton() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity)activity).hideBottomButton();
        }
    }

    @Override
    public void enableBottomButton() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity)activity).enableBottomButton();
        }
    }

    @Override
    public void disableBottomButton() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity)activity).disableBottomButton();
        }
    }

    @Override
    public void getSelectedIndexes() {
        // Only runs the page function; the method returns nothing, and the script's result is not
        // read here.
        this.questionWordingWebView.evaluateJavascriptCompat("getSelectedIndexes()");
    }

    @Override
    public void displayQuizWordingDialog(Quiz quiz) {
        // The quiz wording is shown as a dialog fragment with the given tag on this fragment's
        // manager.
        QuizWordingFragment quizWordingFragment = QuizWordingFragment.newInstance(quiz, true);
        quizWordingFragment.show(getFragmentManager(), "QuizWordingFragment");
    }

    @Override
    public void displayNextQuestion() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity)activity).displayNextQuestion();
        }
    }

    @Override
    public void onQuestionAnswered(Question question) {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity)activity).onQuestionAnswered(question);
        }
    }

    /**
     * Builds a one-based list of the correct answer positions. [1] gives the single-answer string
     * with "2"; [0, 3] gives the multi-answer string with "1, 4"; null or empty gives "".
     */
    private String getAnswerSubtitleText(List<Integer> greenHighlightList) {
        String answerSubtitleText = "";
        if (greenHighlightList != null) {
            if (greenHighlightList.size() == 1) {

                answerSubtitleText = getString(R.string.courseAndQuiz_quizScreen_answer_subtitle_text, String.valueOf(greenHighlightList.get(0) + 1));
            }
            else if (greenHighlightList.size() > 1) {
                StringBuilder sb = new StringBuilder(String.valueOf(greenHighlightList.get(0) + 1));
                for (int i = 1; i < greenHighlightList.size(); i++) {
                    int rightAnswerPosition = greenHighlightList.get(i) + 1;
                    sb.append(", ").append(rightAnswerPosition);
                }
                answerSubtitleText = getString(R.string.courseAndQuiz_quizScreen_answer_subtitle_text_multi, sb.toString());
            }
        }
        return answerSubtitleText;
    }

    /**
     * Drops the alpha byte and formats the RGB part as six hex digits. For example, 0xFF3366CC
     * becomes "#3366CC".
     */
    private String getColorAsHtmlString(@ColorRes int colorId) {
        int color = ContextCompat.getColor(getContext(), colorId);
        return String.format("#%06X", 0xFFFFFF & color);
    }

    @Override
    public void refreshBottomButton() {
        // The presenter may not exist yet when the host calls this.
        if (this.presenter != null) {
            this.presenter.refreshBottomButton();
        }
    }

    @Override
    public void onBottomButtonClicked() {
        // Unlike refreshBottomButton, this assumes the presenter is already created.
        this.presenter.onValidateButtonClicked();
    }

    @Override
    public void enableInteraction() {
        // Both interaction toggles do nothing once the view is gone, and that includes the
        // presenter notification.
        View v = getView();
        if (v != null) {
            this.questionWordingWebView.setOnTouchListener(null);
            this.wordingExerciseButton.setEnabled(true);

            // The presenter is notified after input is re-enabled so it sees the question as
            // visible.
            this.presenter.questionAppeared();
        }
    }

    @Override
    public void disableInteraction() {
        View v = getView();
        if (v != null) {
            // A touch listener that returns true consumes every event, so the web view ignores
            // touches until enableInteraction removes it.
            this.questionWordingWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    return true;
                }
            });
            this.wordingExerciseButton.setEnabled(false);

            this.presenter.questionDisappeared();
        }
    }

    @Override
    public void onChoiceClicked(int selectedPosition, int selectedMaxPosition) {
        this.presenter.onChoiceClicked(selectedPosition, selectedMaxPosition);
    }

    @Override
    public void onChoiceSelected(final List<Integer> selectedPositions) {
        this.presenter.onChoiceSelected(selectedPositions);
    }

    @Override
    public void onPageFinishedLoading() {
        // Add top padding to the webview so that the first question line is not hidden behind the progression header, then show it.
        if (getView() != null) {
            // Converts the header height from pixels to dp, rounded down. A 168 px header at
            // density 2.0 gives 84, which is set as the body's top padding in CSS px.
            int paddingHeight = questionProgressionContainer.getHeight();
            int paddingHeightDp = Double.valueOf(Math.floor(paddingHeight / getContext().getResources().getDisplayMetrics().density)).intValue();
            this.questionWordingWebView.setVisibility(View.VISIBLE);
            this.questionWordingWebView.evaluateJavascriptCompat("document.body.style.paddingTop = '" + paddingHeightDp + "px';");
        }
    }

    @OnClick(R.id.question_wording_exercise_button_textview)
    public void onShowQuizWordingButtonClicked() {
        this.presenter.onShowQuizWordingButtonClicked();
    }

    @NonNull
    private <T> String getJavascriptArray(final List<T> javaList) {
        StringBuilder arrayPositionsBuilder = new StringBuilder();
        arrayPositionsBuilder.append("[");
        if (javaList != null) {
            for (int i = 0; i < javaList.size(); i++) {
                if (i > 0) {
                    arrayPositionsBuilder.append(", ");
                }
                T currentObject = javaList.get(i);
                if (currentObject instanceof String) {
                    arrayPositionsBuilder.append("'").append(currentObject).append("'");
                }
                else {
                    arrayPositionsBuilder.append(currentObject);
                }
            }
        }
        arrayPositionsBuilder.append("]");

        return arrayPositionsBuilder.toString();
    }

    @Override
    @OnClick(R.id.question_quiz_sound_button)
    public void onQuestionQuizSoundButtonClicked() {
        this.presenter.onQuestionQuizSoundButtonClicked();
    }

    @Override
    public void setQuestionQuizSoundButtonSelected(final boolean selected) {
        // The selected state lets the button's drawable reflect whether audio is on.
        this.questionQuizSoundButton.setSelected(selected);
    }

    @Override
    public void setQuestionQuizSoundButtonVisible(final boolean visible) {
        // GONE also removes the button from layout, not just from sight.
        if (visible) {
            this.questionQuizSoundButton.setVisibility(View.VISIBLE);
        }
        else {
            this.questionQuizSoundButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void startAudioMedia() {
        if (this.mediaPlayer != null) {
            // Does nothing until setAudioMedia has produced a player.
            this.mediaPlayer.start();
        }
    }

    @Override
    public void stopAudioMedia() {
        if (this.mediaPlayer != null) {
            // Rewinding before pausing makes the next startAudioMedia play from the beginning.
            this.mediaPlayer.seekTo(0);
            this.mediaPlayer.pause();
        }
    }

    @Override
    public void setAudioMedia(final MediaWithFile media) {
        // media must be non-null. If its file is missing, the current player is left unchanged.
        File audioFile = media.mediaFile();
        if (audioFile != null && audioFile.exists()) {
            Uri u = Uri.fromFile(audioFile);
            if (this.mediaPlayer != null) {
                // The previous player is released before being replaced. MediaPlayer.create
                // returns null on failure, which leaves the field null.
                this.mediaPlayer.release();
            }
            this.mediaPlayer = MediaPlayer.create(getContext(), u);
        }
    }

    @Override
    public void openImageUrl(final String imageUrl) {
        PhotoViewerActivity.start(getActivity(), imageUrl);
    }
}
