/*
 * Runs a quiz or a timed exam. It takes a category id, a quiz id and a training type from either a
 * deep-link URI or intent extras, shows the questions in a paging view, and forwards lifecycle,
 * menu, dialog, paging and button events to a QuizPresenter. The presenter replies through the
 * QuizMvp.IView methods: it fills the pager, changes the bottom button's label, shows error views
 * and confirm dialogs, and drives a one-second Handler/TimerRunnable loop. The click on the shared
 * bottom button and most per-question actions are handed to whichever QuestionItemFragment is the
 * pager's current primary item. Dialog answers come back as request codes and are mapped to
 * presenter confirm or cancel calls.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.ui.core.CurrentFragmentPagerAdapter;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragmentListener;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.viewpager.DirectionBlockedViewPager;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.jaldevan.balthazar.android.utils.IntentUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.util.List;

public class QuizActivity extends BaseMvpActivity<QuizMvp.IQuizPresenter> implements QuizMvp.IView,
        QuestionFragmentActivity, CurrentFragmentPagerAdapter.OnPageChangeListener, 
                                          SimpleDialogFragmentListener, DirectionBlockedViewPager.OnPageChangeListener {

    /**
     * These keys are written by the intent builders below. readExtras reads the same keys, but
     * only when the launch intent carries no deep-link URI.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity.categoryId";
    private static final String TRAINING_TYPE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity.trainingType";
    private static final String QUIZ_ID_EXTRA_KEY = "quiz_id_extra_key";

    /**
     * With alpha 1F the channel works out to (int)(1*255) = 255, so the screen background is the
     * app colour fully opaque.
     */
    private static final float BACKGROUND_ALPHA = 1F;

    /**
     * Each dialog is shown with one of these codes. onPositiveButtonClicked and
     * onNegativeButtonClicked match the code to the presenter call for that dialog, and pass any
     * other code to the superclass.
     */
    private static final int CONFIRM_PAUSE_DIALOG_REQUEST_CODE = 1;
    private static final int CONFIRM_VALIDATE_DIALOG_REQUEST_CODE = 2;
    private static final int EXAM_DURATION_ELAPSED_DIALOG_REQUEST_CODE = 3;

    /**
     * No training type is added, so readExtras leaves trainingType null and the plain quiz menu is
     * inflated.
     */
    public static Intent getQuizStartingIntent(Context context, Category parentCategory) {

        Intent intent = new Intent(context, QuizActivity.class);
        intent.putExtra(CATEGORY_ID_EXTRA_KEY, parentCategory.id());
        return intent;
    }

    public static Intent getQuizStartingIntent(Context context, String categoryId) {

        Intent intent = new Intent(context, QuizActivity.class);
        intent.putExtra(CATEGORY_ID_EXTRA_KEY, categoryId);
        return intent;
    }

    /**
     * Starts the screen at once with only a quiz id. onCreate then loads the quiz's parent
     * category instead of loading a category by id.
     */
    public static void startWithQuizId(Context context, String quizId) {
        Intent starter = new Intent(context, QuizActivity.class);
        starter.putExtra(QUIZ_ID_EXTRA_KEY, quizId);
        context.startActivity(starter);
    }

    /**
     * The training type is stored as a Serializable extra, and only when it is non-null.
     * readExtras checks hasExtra, so a missing type stays null.
     */
    public static Intent getQuizStartingIntent(Context context, Category parentCategory, @Nullable TrainingType trainingType){

        Intent intent = getQuizStartingIntent(context, parentCategory);
        if(trainingType!=null) {
            intent.putExtra(TRAINING_TYPE_EXTRA_KEY, trainingType);
        }
        return intent;
    }

    @BindView(R.id.quiz_toolbar_title_textview)
    TextView screenToolbarTextView;
    @BindView(R.id.quiz_toolbar_duration_textview)
    TextView examDurationTextView;
    @BindView(R.id.quiz_questions_viewpager)
    DirectionBlockedViewPager questionsViewPager;
    @BindView(R.id.quiz_content_errorview)
    ErrorView emptyErrorView;
    @BindView(R.id.quiz_validate_current_question_textview)
    TextView validateQuestionButton;

    /**
     * Created lazily by startTimer and released in onDestroy. pauseTimer only removes pending
     * posts and keeps both objects for reuse.
     */
    private Handler timerHandler;
    private TimerRunnable timerRunnable;
    /**
     * Supplies both the pages and the current primary fragment that the bottom-button and
     * interaction methods delegate to.
     */
    private QuestionListPagerAdapter viewPagerAdapter;

    private String categoryId;
    /**
     * null means a plain quiz. EXAM selects the exam menu resource, and the value is also passed
     * to the adapter and the presenter.
     */
    private TrainingType trainingType = null;
    /**
     * Read in onCreateOptionsMenu. displayToolbarMenu and hideToolbarMenu change it and invalidate
     * the menu so the change shows.
     */
    private boolean displayToolbarMenu = true;
    private boolean displayRelatedCourseButton = false;

    /**
     * When non-null, this wins over categoryId in onCreate. It can come from the extras or from
     * the last segment of a deep link.
     */
    private String quizId;

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the adapter and presenter are set up, because both take trainingType from it
        // and the load call needs quizId or categoryId.
        readExtras();
        setContentView(R.layout.activity_quiz);
        ButterKnife.bind(this);

        // Reports this launch to AppsFlyer together with the launch intent's deep-link data.
        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        setupToolbar();
        // Set the app color as background
        int appColor = ContextCompat.getColor(getApplicationContext(), R.color.colorApp);
        // Each colour channel is copied as is and only the alpha is replaced. With
        // BACKGROUND_ALPHA at 1F the colour is unchanged and opaque.
        int appColorWithAlpha = Color.argb((int)(BACKGROUND_ALPHA*255), Color.red(appColor), Color.green(appColor), Color.blue(appColor));
        findViewById(R.id.quiz_screen_container).setBackgroundColor(appColorWithAlpha);

        // Build the view pager adapter
        viewPagerAdapter = new QuestionListPagerAdapter(getSupportFragmentManager(), trainingType);
        // Two separate listeners are used. The adapter reports onPageChanged with the new
        // position, which becomes onQuestionFocused. The pager itself reports scroll states, which
        // are used to detect dragging.
        viewPagerAdapter.setOnPageChangeListener(this);
        questionsViewPager.setAdapter(viewPagerAdapter);
        questionsViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_question_horizontal_page_margin));
        questionsViewPager.addOnPageChangeListener(this);

        if (TabletUtils.isTablet(this)) {

            // Set viewpager padding so that page width does not exceed the max width
            questionsViewPager.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first, so the padding is computed once,
                            // from the first measured width.
                            questionsViewPager.getViewTreeObserver().removeOnPreDrawListener(this);

                            Resources resources = getResources();
                            int widthViewPager = questionsViewPager.getWidth();
                            int maxQuestionWidth = resources.getDimensionPixelOffset(R.dimen.viewpager_question_max_width);
                            // Worked example: a pager 1600 px wide with a 1000 px max width has
                            // 600 px to spare, which is set as 300 px of padding on each side.
                            int totalPaddingNecessary = widthViewPager - maxQuestionWidth;

                            if (totalPaddingNecessary > 0) {
                                int horizontalPadding = totalPaddingNecessary / 2;
                                questionsViewPager.setPadding(horizontalPadding, questionsViewPager.getPaddingTop(), horizontalPadding, questionsViewPager.getPaddingBottom());
                                // Returning false cancels this draw so the pager is laid out again
                                // with the new padding. A pager already narrower than the max
                                // width is drawn unchanged.
                                return false;
                            }
                            return true;
                        }
                    });

            // Add a PageTransformer to alpha the items on left and right
            questionsViewPager.setPageTransformer(false, new DirectionBlockedViewPager.PageTransformer() {

                // Alpha goes from 1.0 for the centered item down to MIN_ALPHA for items
                // whose middle is half the pager width away from the center
                public static final float MIN_ALPHA = 0.4f;

                @Override
                public void transformPage(View viewToTransform, float position) {
                    int currentX = questionsViewPager.getScrollX();
                    int currentWidth = questionsViewPager.getWidth();
                    int centerItem = viewToTransform.getLeft() + viewToTransform.getWidth()/2;
                    // This is how far the page centre sits from the middle of the visible area, as
                    // a fraction of the width. With width 1000 and scrollX 2000, a centre at 2500
                    // gives |0.5-0.5| = 0, and a centre at 3000 gives 0.5.
                    float alphaPercent = Math.abs((centerItem - currentX) / (float)currentWidth - 0.5f);
                    // Distance 0 gives 0.4 + 1*0.6 = 1. Distance 0.25 gives 0.4 + 0.5*0.6 = 0.7.
                    // Any distance of 0.5 or more is capped and gives 0.4.
                    float alpha = MIN_ALPHA + (1 - Math.min(0.5f,alphaPercent) / 0.5f) * (1 - MIN_ALPHA);
                    if (alpha < 0) {
                        alpha = 0;
                    } else if (alpha > 1) {
                        alpha = 1;
                    }
                    viewToTransform.setAlpha(alpha);
                }
            });
        }

        // The training type reaches the presenter before either load starts, so it is already set
        // while the content loads.
        presenter.setTrainingType(trainingType);
        if (quizId != null) {
            // A quiz id loads its parent category, asking for quiz and question children.
            // Otherwise the category is loaded by its id.
            presenter.loadParentCategory(quizId, new ContentChildType[]{ContentChildType.QUIZ, ContentChildType.QUESTION});
        } else {
            presenter.loadCategory(categoryId);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the activity is torn down. Pending timer posts are then
        // removed so a late tick cannot call the presenter after destruction.
        presenter.onScreenDestroyed();
        super.onDestroy();
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler = null;
            timerRunnable = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onScreenPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onScreenResumed();
    }

    @Override
    public void onPositiveButtonClicked(DialogInterface dialog, Integer resultCode) {
        // The dialog is dismissed before routing, whatever the code.
        dialog.dismiss();
        switch (resultCode) {
            case CONFIRM_PAUSE_DIALOG_REQUEST_CODE:
                presenter.onPauseExamConfirmed();
                break;
            case CONFIRM_VALIDATE_DIALOG_REQUEST_CODE:
                presenter.onValidateExamConfirmed();
                break;
            case EXAM_DURATION_ELAPSED_DIALOG_REQUEST_CODE:
                presenter.onKeepGoingAfterExamDurationElapsed();
                break;
            default:
                super.onPositiveButtonClicked(dialog, resultCode);
        }
    }

    @Override
    public void onNegativeButtonClicked(DialogInterface dialog, Integer resultCode) {
        dialog.dismiss();
        switch (resultCode) {
            case CONFIRM_PAUSE_DIALOG_REQUEST_CODE:
                presenter.onPauseExamCanceled();
                break;
            case CONFIRM_VALIDATE_DIALOG_REQUEST_CODE:
                presenter.onValidateExamCanceled();
                break;
            case EXAM_DURATION_ELAPSED_DIALOG_REQUEST_CODE:
                presenter.onStopAfterExamDurationElapsed();
                break;
            default:
                super.onNegativeButtonClicked(dialog, resultCode);
        }
    }

    @Override
    protected QuizMvp.IQuizPresenter createPresenter() {
        Context appContext = getApplicationContext();
        // The tablet flag is fixed once, when the presenter is created.
        return new QuizPresenter(DatasourceFactory.contentDatasource(appContext), DatasourceFactory.adsManager(appContext), DatasourceFactory.analyticsManager(appContext), DatasourceFactory.counterManager(appContext), TabletUtils.isTablet(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false when the menu is hidden means no options menu is shown at all.
        if (displayToolbarMenu) {
            MenuInflater menuInflater = getMenuInflater();
            // Only EXAM uses the exam menu resource. null and every other training type use the
            // plain quiz menu.
            if(trainingType!=null && TrainingType.EXAM.equals(trainingType)) {
                menuInflater.inflate(R.menu.menu_quiz_exam, menu);
            } else {
                menuInflater.inflate(R.menu.menu_quiz, menu);
            }
            return true;

        } else {
            return false;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Each item is looked up and null-checked because the two menu resources need not hold the
        // same items. Add and remove favourite are shown as opposites, both based on
        // presenter.isFavorite().
        MenuItem relatedCourseItem = menu.findItem(R.id.quiz_menu_related_course_action);
        if (relatedCourseItem != null) {
            relatedCourseItem.setVisible(displayRelatedCourseButton);
        }

        MenuItem addFavoriteItem = menu.findItem(R.id.common_add_favorite);
        if (addFavoriteItem != null) {
            addFavoriteItem.setVisible(!presenter.isFavorite());
        }

        MenuItem removeFavoriteItem = menu.findItem(R.id.common_remove_favorite);
        if (removeFavoriteItem != null) {
            removeFavoriteItem.setVisible(presenter.isFavorite());
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.common_share_action: {
                presenter.onShareButtonClicked();
                return true;
            }
            case R.id.quiz_menu_validate_action: {
                presenter.onValidateToolbarButtonClicked();
                return true;
            }
            case R.id.quiz_menu_related_course_action: {
                presenter.onRelatedCourseButtonClicked();
                return true;
            }
            // Both favourite items lead to the same presenter call. Which one is visible is
            // decided in onPrepareOptionsMenu.
            case R.id.common_add_favorite:
            case R.id.common_remove_favorite: {
                presenter.onFavoriteButtonClicked();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void refreshOptionMenu() {
        // Invalidating the menu runs onCreateOptionsMenu and onPrepareOptionsMenu again, so the
        // flags and favourite state take effect.
        supportInvalidateOptionsMenu();
    }

    private void readExtras() {
        Intent launchIntent = getIntent();
        // Extract category or quiz id from deeplink
        if (launchIntent.getData() != null) {
            Uri deepLinkUri = launchIntent.getData();

            // When the helper finds a category id in the URI, the compat layout is parsed and only
            // the type is read from it. Otherwise the path carries both the type and the quiz id.
            categoryId = IntentUtils.getCategoryIdFromDeeplinkUri(getApplicationContext(), deepLinkUri);
            if (categoryId != null) {
                parseSchemeCompat(deepLinkUri);
            } else {
                parseScheme(deepLinkUri);
            }
        } else {
            // Otherwise read the intent extras
            categoryId = launchIntent.getStringExtra(CATEGORY_ID_EXTRA_KEY);
            quizId = launchIntent.getStringExtra(QUIZ_ID_EXTRA_KEY);
            // Without this extra trainingType stays null, which means a plain quiz.
            if(launchIntent.hasExtra(TRAINING_TYPE_EXTRA_KEY)) {
                trainingType = (TrainingType) launchIntent.getSerializableExtra(TRAINING_TYPE_EXTRA_KEY);
            } else {
                trainingType = null;
            }
        }
    }

    private void parseSchemeCompat(@NonNull Uri deepLinkUri) {

        List<String> deepLinkPathSegments = deepLinkUri.getPathSegments();
        // In the compat layout the training type is the last path segment. A segment matching none
        // of the three strings leaves trainingType as it was.
        String deepLinkTrainingTypePathSegment = deepLinkPathSegments.get(deepLinkPathSegments.size() - 1);
        if (getString(R.string.app_deeplink_quiz_path_segment_compat).equals(deepLinkTrainingTypePathSegment)) {
            trainingType = null;
        } else if (getString(R.string.app_deeplink_exam_path_segment_compat).equals(deepLinkTrainingTypePathSegment)) {
            trainingType = TrainingType.EXAM;
        } else if (getString(R.string.app_deeplink_testing_path_segment_compat).equals(deepLinkTrainingTypePathSegment)) {
            trainingType = TrainingType.TESTING;
        }
    }

    private void parseScheme(@NonNull Uri deepLinkUri) {

        List<String> deepLinkPathSegments = deepLinkUri.getPathSegments();
        // Here the first segment is the type and the last is the quiz id. For segments [type, id],
        // the type is read from index 0 and quizId from index 1. With a single segment, both are
        // read from that one segment.
        String deepLinkTrainingTypePathSegment = deepLinkPathSegments.get(0);
        if (getString(R.string.app_deeplink_quiz_path_segment).equals(deepLinkTrainingTypePathSegment)) {
            trainingType = null;
        } else if (getString(R.string.app_deeplink_exam_path_segment).equals(deepLinkTrainingTypePathSegment)) {
            trainingType = TrainingType.EXAM;
        } else if (getString(R.string.app_deeplink_testing_path_segment).equals(deepLinkTrainingTypePathSegment)) {
            trainingType = TrainingType.TESTING;
        }

        quizId = deepLinkPathSegments.get(deepLinkPathSegments.size() - 1);
    }

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.quiz_toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the title is shown in screenToolbarTextView through
        // setToolbarTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon goes to the presenter instead of finishing the activity, so the
                // presenter decides how the screen closes.
                presenter.onNavigationIconClicked();
            }
        });
    }

    @Override
    public void setToolbarTitle(String title) {
        screenToolbarTextView.setText(title);
    }

    @Override
    public void fillViewPagerWithQuestionList(Category parentCategory, List<IQuestionItem> itemList_orFirstItem, int nbItems) {
        // The pager is made visible before the adapter gets the list and the item count, which are
        // passed on unchanged.
        questionsViewPager.setVisibility(View.VISIBLE);
        viewPagerAdapter.setQuestionItemList(parentCategory, itemList_orFirstItem, nbItems);
    }

    @Override
    public void hideContentView() {
        questionsViewPager.setVisibility(View.GONE);
    }

    @Override
    public void displayNoCategoryErrorView() {
        emptyErrorView.setVisibility(View.VISIBLE);
        int errorTextColor = ContextCompat.getColor(getApplicationContext(), R.color.colorWhite);
        emptyErrorView.setErrorIcon(R.drawable.img_infoview);
        emptyErrorView.setErrorTitle(getString(R.string.courseAndQuiz_quizScreen_noContentError_title));
        emptyErrorView.setErrorTitleColor(errorTextColor);
        emptyErrorView.setErrorText(getString(R.string.courseAndQuiz_quizScreen_noContentError_detailText));
        emptyErrorView.setErrorTextColor(errorTextColor);
        emptyErrorView.setErrorButtonListener(null);
    }

    @Override
    public void displayNoQuestionsErrorView() {
        emptyErrorView.setVisibility(View.VISIBLE);
        int errorTextColor = ContextCompat.getColor(getApplicationContext(), R.color.colorWhite);
        emptyErrorView.setErrorIcon(R.drawable.img_infoview);
        emptyErrorView.setErrorTitle(getString(R.string.courseAndQuiz_quizScreen_noContentError_title));
        emptyErrorView.setErrorTitleColor(errorTextColor);
        emptyErrorView.setErrorText(getString(R.string.courseAndQuiz_quizScreen_noContentError_detailText));
        emptyErrorView.setErrorTextColor(errorTextColor);
        emptyErrorView.setErrorButtonListener(null);
    }

    @Override
    public void hideErrorView() {
        emptyErrorView.setVisibility(View.GONE);
    }

    @Override
    public void displayToolbarMenu() {
        displayToolbarMenu = true;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void hideToolbarMenu() {
        displayToolbarMenu = false;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void displayStartQuizButton() {
        validateQuestionButton.setText(R.string.courseAndQuiz_quizScreen_start_quiz_button_text);
        validateQuestionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void launchQuizResultsScreen(Category category, TrainingType trainingType) {
        // The quiz is finished before the results screen starts, so going back from the results
        // does not return to this quiz.
        finish();
        startActivity(QuizResultsActivity.getQuizResultStartingIntent(getApplicationContext(),category,trainingType,true));
    }

    @Override
    public void refreshBottomButton() {

        // The page itself decides what its bottom button shows. Pages that are not
        // QuestionItemFragment, such as ads, are skipped.
        Fragment item = viewPagerAdapter.getCurrentPrimaryItem();
        if (item instanceof QuestionItemFragment) {
            ((QuestionItemFragment) item).refreshBottomButton();
        }
    }

    @Override
    public void hideBottomButton() {
        validateQuestionButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setFirstUnansweredQuestionIndex(int firstUnansweredQuestionIndex) {
        viewPagerAdapter.setFirstUnansweredQuestion(firstUnansweredQuestionIndex);
    }

    @Override
    public void focusQuestion(int indexToFocus) {
        // Programmatically move the viewPager to the new item
        questionsViewPager.setCurrentItem(indexToFocus, true);
    }

    @Override
    public void displayNextQuestion() {

        // Worked example: on index 4 of 5 items the next index is 5, which is not below 5, so
        // onQuizFinished is called instead of paging.
        int nextItemIndex = questionsViewPager.getCurrentItem() + 1;
        int nbItems = viewPagerAdapter.getCount();

        if (nextItemIndex < nbItems) {
            // Programmatically move the viewPager to the new item
            questionsViewPager.setCurrentItem(nextItemIndex);
        }
        else {
            presenter.onQuizFinished();
        }
    }

    @Override
    public void launchCourseScreen(Category chapterCategory) {
        startActivity(CourseActivity.getCourseStartingIntent(getApplicationContext(),chapterCategory));
    }

    @Override
    public void displayRelatedCourseButton(boolean display) {
        displayRelatedCourseButton = display;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void finishScreen() {
        finish();
    }

    @Override
    public void displayConfirmPauseExamDialog() {

        String title = getString(R.string.quizScreen_pausePopup_title);
        String message = getString(R.string.quizScreen_pausePopup_message);
        String positiveButtonText = getString(R.string.quizScreen_pausePopupValidateButton_title);
        String negativeButtonText = getString(R.string.quizScreen_pausePopupCancelButton_title);
        SimpleDialogFragment.newInstance(title, message, positiveButtonText, negativeButtonText, CONFIRM_PAUSE_DIALOG_REQUEST_CODE).show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayConfirmValidateExamDialog() {

        String title = getString(R.string.quizScreen_validatePopup_title);
        String message = getString(R.string.quizScreen_validatePopup_message);
        String positiveButtonText = getString(R.string.quizScreen_validatePopupValidateButton_title);
        String negativeButtonText = getString(R.string.quizScreen_validatePopupCancelButton_title);
        SimpleDialogFragment.newInstance(title, message, positiveButtonText, negativeButtonText, CONFIRM_VALIDATE_DIALOG_REQUEST_CODE).show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayExamDurationElapsedDialog() {

        String title = null;
        String message = getString(R.string.quizScreen_timerPopup_message);
        String positiveButtonText = getString(R.string.quizScreen_timerPopupContinueButton_title);
        String negativeButtonText = getString(R.string.quizScreen_timerPopupFinishButton_title);
        SimpleDialogFragment.newInstance(title, message, positiveButtonText, negativeButtonText, EXAM_DURATION_ELAPSED_DIALOG_REQUEST_CODE).show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void startTimer(int timeElapsed) {
        // Both objects are reused across pause and restart. The runnable's count is reset to the
        // value the presenter passes in.
        if (timerHandler == null) {
            timerHandler = new Handler();
        }
        if (timerRunnable == null) {
            timerRunnable = new TimerRunnable();
        }
        timerRunnable.setTimeElapsed(timeElapsed);

        // The first tick comes one second after starting. Each later tick is scheduled by
        // TimerRunnable itself.
        timerHandler.postDelayed(timerRunnable,1000);
    }

    @Override
    public void updateTimerView(int durationLeft) {

        // A negative value means the time has run over. It is shown in red using its absolute
        // value, so -75 is formatted from 75.
        int colorId = (durationLeft >= 0) ? R.color.colorWhite : R.color.colorRed;
        examDurationTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), colorId));

        String separator = getString(R.string.common_timer_separator);
        String durationText = FormatUtils.getHoursMinutesAndSecondsDurationString(Math.abs(durationLeft), separator, separator);
        examDurationTextView.setText(durationText);
        examDurationTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTimer() {
        examDurationTextView.setVisibility(View.GONE);
    }

    @Override
    public void pauseTimer() {
        // Only pending posts are removed. The next startTimer call sets the elapsed count again
        // from the presenter's value.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void enableInteractionWithCurrentQuestion() {

        Fragment item = viewPagerAdapter.getCurrentPrimaryItem();
        if (item instanceof QuestionItemFragment) {
            ((QuestionItemFragment) item).enableInteraction();
        }
    }

    @Override
    public void disableInteractionWithCurrentQuestion() {

        Fragment item = viewPagerAdapter.getCurrentPrimaryItem();
        if (item instanceof QuestionItemFragment) {
            ((QuestionItemFragment) item).disableInteraction();
        }
    }

    @Override
    public void onAdFailedToLoad(int position) {
        // getAdPosition maps the ad to its pager index, and a negative result means it is not in
        // the pager, so nothing changes. For an ad at index 3 while page 5 is shown, the pager
        // moves to 4 first, so the same page stays on screen after the ad is removed.
        int viewPagerAdPosition = viewPagerAdapter.getAdPosition(position);
        if ( viewPagerAdPosition >= 0) {
            int actualQuestionItem = questionsViewPager.getCurrentItem();
            if(viewPagerAdPosition <= actualQuestionItem) {
                questionsViewPager.setCurrentItem(actualQuestionItem - 1);
            }
            viewPagerAdapter.removeAd(position);
        }
    }

    @Override
    public void displayValidateQuestionButton() {
        validateQuestionButton.setText(R.string.courseAndQuiz_quizScreen_validate_question_button_text);
        validateQuestionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayNextButton() {
        validateQuestionButton.setText(R.string.courseAndQuiz_quizScreen_next_question_button_text);
        validateQuestionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayAdsNextButton() {
        validateQuestionButton.setText(R.string.courseAndQuiz_quizScreen_pass_question_button_text);
        validateQuestionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayEndQuizButton() {
        validateQuestionButton.setText(R.string.courseAndQuiz_quizScreen_finish_question_button_text);
        validateQuestionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableBottomButton() {
        validateQuestionButton.setEnabled(true);
    }

    @Override
    public void disableBottomButton() {
        validateQuestionButton.setEnabled(false);
    }

    /**
     * The binder attaches this click, and the click is handed to the current question page.
     */
    @OnClick(R.id.quiz_validate_current_question_textview)
    public void onValidateButtonClicked() {

        Fragment item = viewPagerAdapter.getCurrentPrimaryItem();
        if (item instanceof QuestionItemFragment) {
            ((QuestionItemFragment) item).onBottomButtonClicked();
        }
    }

    @Override
    public void onQuestionAnswered(Question question) {

        presenter.onQuestionAnswered(question);
    }

    @Override
    public void onAdsNextButtonClicked() {

        presenter.onAdsNextButtonClicked();
    }

    @Override
    public void onPageChanged(int newPosition, Fragment primaryFragment) {

        // The adapter's page-change callback is where the presenter learns which question has
        // focus.
        presenter.onQuestionFocused(newPosition);
    }

    /**
     * Counts seconds. Each run adds one, passes the total to presenter.onTimerTick, and posts
     * itself again only if that returns true, so returning false ends the loop.
     */
    private class TimerRunnable implements Runnable {

        int timeElapsed = 0; // in seconds

        @Override
        public void run() {

            timeElapsed++;

            boolean continueTimer = presenter.onTimerTick(timeElapsed);
            if (continueTimer) {
                long delay = 1000l;
                timerHandler.postDelayed(this,delay);
            }
        }

        private void setTimeElapsed(int timeElapsedInSeconds) {
            timeElapsed = timeElapsedInSeconds;
        }
    }

    /**
     * These pager callbacks are left empty because only scroll-state changes are used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // Only the start of a drag is forwarded. Idle and settling states are ignored.
        switch (state) {

            case ViewPager.SCROLL_STATE_DRAGGING: {

                // Notify the presenter that user is dragging question
                presenter.onStartDraggingQuestion();
                break;
            }
        }
    }
}
