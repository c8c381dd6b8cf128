/*
 * Hosts a job test quiz as a pager of question pages for one job id passed in the launch intent.
 * onCreate binds views and sets up the toolbar, error view and pager. onResume asks the presenter
 * to load data for the job and onPause releases its subscription, so data reloads each time the
 * screen comes back. The presenter answers through the IView methods: onDataRetrieved fills the
 * adapter and jumps to the first unanswered question, and the display methods cross-fade between
 * content, progress bar and error view. The bottom button either moves to the next page or ends
 * the quiz, which opens the results screen.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.viewpager.DirectionBlockedViewPager;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.results.JobTestResultActivity;

public class JobTestDetailActivity extends BaseMvpActivity<JobTestDetailMvp.IPresenter>
    implements JobTestDetailMvp.IView, DirectionBlockedViewPager.OnPageChangeListener {

    /* Static members ********************************************************************************************************************************************************************/
    private static final String JOB_ID_BUNDLE_KEY = "job_id_bundle_key";


    /* Data members **********************************************************************************************************************************************************************/
    @BindView(R.id.list_view_pager) DirectionBlockedViewPager viewPager;
    @BindView(R.id.list_error_view) ErrorView errorView;
    @BindView(R.id.list_progressbar) View progressBar;
    @BindView(R.id.quiz_validate_current_question) TextView questionButton;
    @BindView(R.id.activity_toolbar_title) TextView toolbarTitle;

    private String jobId;
    private JobTestDetailPagerAdapter adapter;


    /* Lifecycle *************************************************************************************************************************************************************************/
    public static void start(@NonNull Context context, @NonNull String jobId) {
        // Only the job id travels in the intent; initIntentExtra reads it back under the same key.
        Intent starter = new Intent(context, JobTestDetailActivity.class);
        starter.putExtra(JOB_ID_BUNDLE_KEY, jobId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_test_detail);
        // Binding has to come before the init calls below, since each of them touches bound views.
        ButterKnife.bind(this);
        initToolbar();
        // jobId must be set before onResume, where refresh passes it to the presenter.
        initIntentExtra();
        initErrorView();
        // The adapter is created here, before onResume triggers the first load, because
        // onDataRetrieved writes into it.
        initViewPager();
        // Counted once per creation of the screen, not on each resume.
        CounterManager.getInstance(this).addJobQuizOpened();
    }

    @Override
    protected JobTestDetailMvp.IPresenter createPresenter() {
        return new JobTestDetailPresenter(DatasourceFactory.contentDatasource(this));
    }


    /* Intent extra **********************************************************************************************************************************************************************/
    private void initIntentExtra() {
        jobId = getIntent().getStringExtra(JOB_ID_BUNDLE_KEY);
    }


    /* ViewPager *************************************************************************************************************************************************************************/
    private void initViewPager() {
        adapter = new JobTestDetailPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_question_horizontal_page_margin));
        // The activity itself listens, so every page selection reaches onPageSelected and is
        // forwarded to the adapter.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tells each live question view whether it is the one now shown, using the adapter's
        // position-keyed map of pages.
        adapter.notifyItemVisible(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /* Init **************************************************************************************************************************************************************************/
    private void initErrorView() {
        int textColor = ContextCompat.getColor(getApplicationContext(), R.color.colorWhite);

        errorView.setErrorIcon(R.drawable.img_infoview);
        errorView.setErrorTitle(getString(R.string.courseAndQuiz_quizScreen_noContentError_title));
        errorView.setErrorTitleColor(textColor);
        errorView.setErrorText(getString(R.string.courseAndQuiz_quizScreen_noContentError_detailText));
        errorView.setErrorTextColor(textColor);
        errorView.setErrorButtonListener(null);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is hidden; the screen's title is shown in toolbarTitle through
        // setToolbarTitle instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Close button
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon leaves the quiz without asking the presenter anything.
                finish();
            }
        });
    }


    /* JobTestDetailMvp.IView ****************************************************************************************************************************************************/
    @Override
    public void onDataRetrieved(@NonNull JobTestQuizProgression progression, int lastUnansweredQuestionIndex) {
        // An empty adapter means this is the first time data reaches the screen.
        boolean isFirstTime = adapter.getCount() == 0;
        adapter.setData(progression);
        // Pages past lastUnansweredQuestionIndex stay locked, because the adapter reports this
        // value as the maximum scroll position.
        adapter.setMaxScrollPage(lastUnansweredQuestionIndex);
        // Read before setCurrentItem, because after the jump the current item always equals the
        // target. Example: current item 2 and target 2 gives isSamePage true.
        boolean isSamePage = viewPager.getCurrentItem() == lastUnansweredQuestionIndex;
        // false jumps straight to the page without smooth scrolling.
        viewPager.setCurrentItem(lastUnansweredQuestionIndex, false);

        if (isFirstTime || isSamePage) {
            // The first load, or a reload on the same page, may bring no onPageSelected callback,
            // so the callback is called by hand. That way the shown question is always told it is
            // visible.
            onPageSelected(lastUnansweredQuestionIndex);
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }


    /* Refresh *************************************************************************************************************************************************************************/
    private void refresh() {
        // The presenter answers through onDataRetrieved and the display methods below.
        presenter.loadData(jobId);
    }


    /* Android lifecycle ***************************************************************************************************************************************************************/
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with refresh in onResume, so no load result is delivered while the screen is
        // paused.
        presenter.releaseSubscription();
    }


    /* Bottom button ***************************************************************************************************************************************************************/
    @Override
    public void displayNextButton() {
        questionButton.setText(R.string.courseAndQuiz_quizScreen_next_question_button_text);
        questionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayEndQuizButton() {
        questionButton.setText(R.string.courseAndQuiz_quizScreen_finish_question_button_text);
        questionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomButton() {
        // INVISIBLE keeps the button's layout space, so the pager above it does not resize.
        questionButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onQuestionAnswered(int position) {
        // Unlocks the page after the answered one. Example: with 5 questions, answering index 2
        // sets the limit to 3; answering index 4 asks for 5, which setMaxScrollPage caps at the
        // count, 5.
        adapter.setMaxScrollPage(position + 1);
    }

    @Override
    public void startQuizResultsScreen() {
        // Finishing first means the quiz is not left under the results screen.
        finish();
        JobTestResultActivity.start(this, jobId);
    }

    @OnClick(R.id.quiz_validate_current_question)
    public void onValidateButtonClicked() {
        int currentIndex = viewPager.getCurrentItem();
        // Example: with 5 questions, a press on index 4 ends the quiz through the presenter, while
        // a press on index 1 moves to page 2, which fires onPageSelected.
        if (currentIndex == adapter.getCount() - 1) {
            presenter.onQuizFinished();
        } else {
            viewPager.setCurrentItem(currentIndex + 1);
        }
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    public void displayContentList() {
        // Clearing the listener before cancel stops an earlier hide animation's end callback from
        // running and setting the pager INVISIBLE after it is shown again.
        viewPager.animate().setListener(null).cancel();
        // Fades in from zero only when the view is hidden or part-way faded; a fully shown pager
        // is left untouched.
        if (viewPager.getVisibility() != View.VISIBLE || viewPager.getAlpha() < 1) {
            viewPager.setAlpha(0);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.animate().alpha(1).setListener(null);
        }
        // Each display method shows one of the three views and fades the other two out.
        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {
        // Same pattern as displayContentList: drop the pending listener, cancel, then fade in only
        // if needed.
        progressBar.animate().setListener(null).cancel();
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1) {
            progressBar.setAlpha(0);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1).setListener(null);
        }
        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
        // The error view follows the same cancel-then-fade-in steps as the other two views.
        errorView.animate().setListener(null).cancel();
        if (errorView.getVisibility() != View.VISIBLE || errorView.getAlpha() < 1) {
            errorView.setAlpha(0);
            errorView.setVisibility(View.VISIBLE);
            errorView.animate().alpha(1).setListener(null);
        }
        hideContentList();
        hideProgressBar();
    }

    private void hideContentList() {
        // Only a visible view is faded out; the listener turns it INVISIBLE once alpha reaches 0,
        // unless a display call cancels the animation first.
        if (viewPager.getVisibility() == View.VISIBLE) {
            viewPager.animate().setListener(null).cancel();
            viewPager.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    viewPager.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void hideProgressBar() {
        // Same fade-out as hideContentList, applied to the progress bar.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();
            progressBar.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void hideErrorView() {
        // Same fade-out as hideContentList, applied to the error view.
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.animate().setListener(null).cancel();
            errorView.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    errorView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

}
