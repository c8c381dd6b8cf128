/*
 * Shows the results of a finished quiz or exam for one category. onCreate reads the category id,
 * an optional training type and a share-dialog flag from the Intent, binds the views, then hands
 * the training type and id to the presenter, which loads data and calls the view setters back. The
 * share menu item, the close icon and the retry button only forward to the presenter, which
 * decides whether to show a rating dialog, finish, or reset and relaunch the quiz. The order in
 * onCreate matters: extras and views must be ready before the presenter can call back.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.CircularProgressBar;
import com.jaldevan.balthazar.android.ui.core.views.results.ScoreResultView;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.dialogs.FinishedQuizDialogFragment;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.utils.FormatUtils;

public class QuizResultsActivity extends BaseMvpActivity<QuizResultsMvp.IQuizResultsPresenter>
        implements QuizResultsMvp.IQuizResultsView {

    /**
     * The keys are prefixed with the class's full name so they cannot clash with extras put by
     * other screens.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity.categoryId";
    private static final String TRAINING_TYPE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity.trainingType";
    private static final String DISPLAY_SHARE_DIALOG_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity.displayShareDialog";

    @BindView(R.id.quiz_results_toolbar_title_textview)
    TextView screenToolbarTextView;
    @BindView(R.id.quiz_results_score_result_view)
    ScoreResultView scoreResultView;
    @BindView(R.id.quiz_results_score_correct_answer_percent_progressbar)
    CircularProgressBar correctAnswersCircularProgressBar;
    @BindView(R.id.quiz_results_score_correct_answer_percent_textview)
    TextView correctAnswersPercentTextView;
    @BindView(R.id.quiz_results_mention)
    TextView resultMentionTextView;

    private String categoryId;
    private TrainingType trainingType;
    private boolean displaySharingDialog;

    /**
     * Puts only the category id; readExtras then leaves trainingType null and reads the share flag
     * as false.
     */
    public static Intent getQuizResultStartingIntent(Context context, Category parentCategory){
        Intent intent = new Intent(context, QuizResultsActivity.class);
        intent.putExtra(CATEGORY_ID_EXTRA_KEY, parentCategory.id());
        return intent;
    }

    public static Intent getQuizResultStartingIntent(Context context, Category parentCategory, TrainingType trainingType){
        return getQuizResultStartingIntent(context, parentCategory, trainingType, false);
    }

    /**
     * A null training type is left out of the Intent, so readExtras sees no extra and keeps
     * trainingType null, which the presenter treats as a plain quiz.
     */
    public static Intent getQuizResultStartingIntent(Context context, Category parentCategory, TrainingType trainingType, boolean displayShareDialog){
        Intent intent = getQuizResultStartingIntent(context, parentCategory);
        if(trainingType != null) {
            intent.putExtra(TRAINING_TYPE_EXTRA_KEY, trainingType);
        }

        intent.putExtra(DISPLAY_SHARE_DIALOG_EXTRA_KEY, displayShareDialog);
        return intent;
    }

    @Override
    protected QuizResultsMvp.IQuizResultsPresenter createPresenter() {
        Context context = getApplicationContext();
        return new QuizResultsPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.ratingDialogManager(context), DatasourceFactory.analyticsManager(context));
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set; it throws if the Intent has no category id, so the screen
        // never starts without one.
        readExtras();

        setContentView(R.layout.activity_quiz_results);
        ButterKnife.bind(this);
        setupToolbar();

        // With a maximum of 100, the percentage given to setCorrectAnswersPercentage can be used
        // as the progress value directly.
        correctAnswersCircularProgressBar.setMax(100);

        // The training type must reach the presenter before loadCategory, because its loading
        // callbacks check it to take the exam branch.
        presenter.setTrainingType(trainingType);
        presenter.loadCategory(categoryId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_quiz_results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean finishedComputing;
        switch (item.getItemId()){

            // Share is handled here and reports true; every other item goes to the base class.
            case R.id.common_share_action:
                presenter.onShareButtonClicked();
                finishedComputing = true;
                break;

            default:
                finishedComputing = super.onOptionsItemSelected(item);
                break;
        }

        return finishedComputing;
    }

    private void readExtras(){
        Intent intent = getIntent();
        if(!intent.hasExtra(CATEGORY_ID_EXTRA_KEY)){
            throw(new IllegalArgumentException("Activity must be given a category id."));
        }
        else{
            categoryId = intent.getStringExtra(CATEGORY_ID_EXTRA_KEY);
            if(intent.hasExtra(TRAINING_TYPE_EXTRA_KEY)){
                // The training type was stored as a Serializable, so it is read back with a cast.
                trainingType = (TrainingType) intent.getSerializableExtra(TRAINING_TYPE_EXTRA_KEY);
            }
            else{
                trainingType = null;
            }

            // An absent flag reads as false, so the share dialog is not shown automatically.
            displaySharingDialog = intent.getBooleanExtra(DISPLAY_SHARE_DIALOG_EXTRA_KEY, false);
        }
    }

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.quiz_results_toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because setToolbarTitle writes the title into the bound
        // text view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not finish directly; the presenter either shows the rating dialog
                // or calls finishScreen.
                presenter.onCloseToolbarButtonClicked();
            }
        });
    }

    @Override
    public void setToolbarTitle(String title) {
        screenToolbarTextView.setText(title);
    }

    @Override
    public void setAnswerResults(int correctAnswersNumber, int incorrectAnswersNumber) {
        scoreResultView.setAnswerResults(correctAnswersNumber, incorrectAnswersNumber);
    }

    @Override
    public void setAnswerResults(int correctAnswersNumber, int incorrectAnswersNumber, int remainingAnswersNumber, Integer timeElapsed) {
        // Only the three counts reach the score view; the elapsed time is shown separately through
        // setTimeElapsedToScoreExtraView.
        scoreResultView.setAnswerResults(correctAnswersNumber, incorrectAnswersNumber, remainingAnswersNumber);
    }

    @Override
    public void setTimeElapsedToScoreExtraView(int timeElapsed) {
        // Formats the elapsed time as hours and minutes joined by the timer separator string, then
        // shows it as a labelled extra line of the score view.
        String timeElapsedString = FormatUtils.getHoursAndMinutesDurationString(timeElapsed, getString(R.string.common_timer_separator));
        scoreResultView.setScoreExtraView(
                getString(R.string.courseAndQuiz_quizResult_time_text),
                timeElapsedString
        );
    }

    @Override
    public void setCorrectAnswersPercentage(int correctAnswerPercentage) {
        correctAnswersCircularProgressBar.setProgress(correctAnswerPercentage);
        // The percentage is put into the text as a string, e.g. 78 becomes "78" in the formatted
        // resource.
        String textResult = getString(R.string.courseAndQuiz_quizResult_correctAnswers_percent_text, String.valueOf(correctAnswerPercentage));
        correctAnswersPercentTextView.setText(textResult);
    }

    @Override
    public void setMention(@StringRes int mentionText) {
        // A positive value is treated as a string resource id; zero or less hides the mention
        // line.
        if (mentionText > 0){
            resultMentionTextView.setText(
                    getString(R.string.courseAndQuiz_quizResult_mention_text, getString(mentionText))
            );
            resultMentionTextView.setVisibility(View.VISIBLE);
        }
        else{
            resultMentionTextView.setVisibility(View.GONE);
        }
        // setMention is the last call of the presenter's result update, so the share dialog opens
        // only once the counts are known. Clearing the flag first keeps a later update from
        // opening it again.
        if(displaySharingDialog){
            displaySharingDialog = false;
            presenter.onDisplayShareDialog();
        }
    }

    @OnClick(R.id.quiz_results_retry_button_textview)
    public void onRetryButtonClicked(){
        presenter.onRetryButtonClicked();
    }

    @Override
    public void launchQuizScreen(Category parentCategory, TrainingType trainingType) {
        // The results screen is finished before the quiz starts, so back from the new quiz does
        // not return here.
        finish();
        startActivity(QuizActivity.getQuizStartingIntent(getApplicationContext(), parentCategory, trainingType));
    }

    @Override
    public void displayShareDialog(SharingType deepLinkType, String contentId, String contentTitle, int correctAnswer, int totalAnswer) {
        FinishedQuizDialogFragment dialog = FinishedQuizDialogFragment.newInstance(deepLinkType, contentId, contentTitle, correctAnswer, totalAnswer);
        dialog.show(getSupportFragmentManager(), "FinishedQuizDialogFragment");
    }

    @Override
    public void finishScreen() {
        finish();
    }
}
