/*
 * Hosts an annals training session: a tabbed ViewPager of wording, subject and correction pages,
 * plus an optional exam timer, with the presenter deciding what is shown. onCreate reads the
 * category id and exam flag from the launching intent or from a deep link, then builds the toolbar
 * and pager. It then passes the flag to the presenter before asking it to load the category. The
 * presenter drives the screen through the IView methods, and page changes, menu clicks and toolbar
 * clicks flow back to it. The timer is a Handler that reposts a TimerRunnable every second, and
 * each tick goes to the presenter, which pushes display updates to the current wording fragment
 * through this activity.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.CurrentFragmentPagerAdapter;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording.TrainingAnnalsWordingFragment;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.util.List;

public class TrainingAnnalsActivity extends BaseMvpActivity<TrainingAnnalsMvp.ITrainingAnnalsPresenter>
                                    implements TrainingAnnalsMvp.IView, CurrentFragmentPagerAdapter.OnPageChangeListener,
                                            ITrainingAnnalsActivity, ViewPager.OnPageChangeListener {

    /**
     * Extra keys used by getTrainingAnnalsStartingIntent. In readExtras, whether the category id
     * key is present decides if the launch came from inside the app or from a deep link.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.TrainingAnnalsActivity.categoryId";
    private static final String IS_EXAM_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.TrainingAnnalsActivity.isExam";

    @BindView(R.id.training_annals_tablayout) TabLayout annalsTabLayout;
    @BindView(R.id.training_annals_main_content_viewpager) ViewPager contentViewPager;
    @BindView(R.id.training_annals_title_textview) TextView toolbarTitleTextView;
    @BindView(R.id.training_annals_errorview) ErrorView errorView;

    private TrainingAnnalsPagerAdapter pagerAdapter;
    /**
     * Read by onCreateOptionsMenu. It starts true, so the menu shows until the presenter calls
     * hideToolbarMenu.
     */
    private boolean displayToolbarMenu = true;
    /**
     * Both timer objects are created lazily on the first startTimer call and kept for later
     * restarts.
     */
    private Handler timerHandler;
    private TimerRunnable timerRunnable;
    private String categoryId;
    private boolean isExam;

    public static Intent getTrainingAnnalsStartingIntent(Context context, Category parentCategory, boolean isExam){
        final Intent intent = new Intent(context, TrainingAnnalsActivity.class);
        intent.putExtra(CATEGORY_ID_EXTRA_KEY, parentCategory.id());
        intent.putExtra(IS_EXAM_EXTRA_KEY, isExam);
        return intent;
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readExtras();

        // During an exam the screen is kept awake for as long as this window is shown.
        if (isExam) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.activity_training_annals);
        ButterKnife.bind(this);

        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        setupToolbar();

        //Setup view pager
        pagerAdapter = new TrainingAnnalsPagerAdapter(getSupportFragmentManager(), getApplicationContext(), isExam);
        contentViewPager.setAdapter(pagerAdapter);
        // With a limit of two pages on each side, a three-tab pager keeps every tab's fragment
        // alive while swiping.
        contentViewPager.setOffscreenPageLimit(2);

        //Register pager listeners
        pagerAdapter.setOnPageChangeListener(this);
        // There are two listeners: the adapter reports the current fragment to onPageChanged, and
        // the pager reports the selected index to onPageSelected.
        contentViewPager.addOnPageChangeListener(this);

        // setIsExam is called before loadCategory, so the flag is already set when loading begins.
        presenter.setIsExam(isExam);
        presenter.loadCategory(categoryId);
    }

    @Override
    protected void onDestroy() {
        presenter.onLeavingScreen();
        super.onDestroy();
        // timerHandler is null if startTimer never ran. Removing the callbacks stops the runnable
        // from reposting itself after the activity is gone.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    protected TrainingAnnalsMvp.ITrainingAnnalsPresenter createPresenter() {
        Context appContext = getApplicationContext();
        return new TrainingAnnalsPresenter(
                DatasourceFactory.contentDatasource(appContext),
                DatasourceFactory.ratingDialogManager(appContext),
                DatasourceFactory.analyticsManager(appContext));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false keeps the share menu off the toolbar. The flag is flipped by
        // displayToolbarMenu and hideToolbarMenu, which force this method to run again.
        if(displayToolbarMenu) {
            getMenuInflater().inflate(R.menu.menu_annals, menu);
            return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case R.id.common_share_action:
                presenter.onShareButtonClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        // An empty back stack means this press will leave the screen rather than pop a fragment,
        // so the presenter is told first.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0){
            presenter.onLeavingScreen();
        }

        super.onBackPressed();
    }

    private void readExtras() {

        final Intent intent = getIntent();

        //Check if activity was launch from deeplink
        if(intent.hasExtra(CATEGORY_ID_EXTRA_KEY)) {
            // This is an in-app launch through getTrainingAnnalsStartingIntent; the exam flag
            // defaults to false if absent.
            categoryId = intent.getStringExtra(CATEGORY_ID_EXTRA_KEY);
            isExam =intent.getBooleanExtra(IS_EXAM_EXTRA_KEY, false);
        }
        else{
            // Otherwise the category id comes from the deep link URI in the intent data, and a
            // deep link never starts exam mode.
            categoryId = IntentUtils.getCategoryIdFromDeeplinkUri(getApplicationContext(), intent.getData());
            isExam = false;
        }
    }

    private void setupToolbar() {

        final Toolbar toolbar = (Toolbar) findViewById(R.id.training_annals_toolbar);
        setSupportActionBar(toolbar);
        // The default title is hidden; setToolbarTitle writes into the layout's own title TextView
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is left to the presenter, which may end the screen through finishScreen.
                presenter.onCloseToolbarButtonClicked();
            }
        });

        // Tabs take their labels from the adapter's getPageTitle.
        annalsTabLayout.setupWithViewPager(contentViewPager);
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitleTextView.setText(title);
    }

    @Override
    public void fillViewPager(List<TrainingAnnalsPagerItem> viewPagerItemList) {

        // Undoes any earlier hideContentView before the items are shown.
        annalsTabLayout.setVisibility(View.VISIBLE);
        contentViewPager.setVisibility(View.VISIBLE);

        pagerAdapter.setItemList(viewPagerItemList);

        if (viewPagerItemList != null && viewPagerItemList.size() > 0) {
            // Page 0 is reported to the presenter directly, so the first page gets the same
            // handling as a page chosen by swiping.
            presenter.onPageSelected(0);
        }
    }

    @Override
    public void hideContentView() {
        annalsTabLayout.setVisibility(View.GONE);
        contentViewPager.setVisibility(View.GONE);
    }

    @Override
    public void displayErrorView() {
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorIcon(R.drawable.img_infoview);
        errorView.setErrorTitle(getString(R.string.training_annals_annalsContentScreen_noContentError_title));
        errorView.setErrorText(getString(R.string.training_annals_annalsContentScreen_noContentError_detailText));
        errorView.setErrorButtonListener(null);
    }

    @Override
    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void displayToolbarMenu() {
        displayToolbarMenu = true;
        invalidateOptionsMenu();
    }

    @Override
    public void hideToolbarMenu() {
        displayToolbarMenu = false;
        invalidateOptionsMenu();
    }

    @Override
    public void addAndFocusViewPagerItem(TrainingAnnalsPagerItem item) {
        pagerAdapter.addItem(item);
        // Focuses the newly appended page with a smooth scroll. For example, with two pages,
        // addItem makes the count three and page index 2 is shown.
        contentViewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
    }

    @Override
    public void startTimer(int timeAlreadyElapsed) {
        if (timerHandler == null) {
            timerHandler = new Handler();
        }
        if (timerRunnable == null) {
            timerRunnable = new TimerRunnable();
        }
        // The count restarts from the given value, and the first tick comes one second later.
        // Example: startTimer(30) gives onTimerTick(31) after about a second, then 32, 33 and so
        // on.
        timerRunnable.setTimeElapsed(timeAlreadyElapsed);
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    @Override
    public void updateTimerView(int timeElapsed) {
        // Only a wording fragment shows the timer. When another tab is current, the update is
        // dropped; the three methods below do the same.
        final Fragment fragment = pagerAdapter.getCurrentPrimaryItem();
        if (fragment instanceof TrainingAnnalsWordingFragment) {
            final TrainingAnnalsWordingFragment wordingFragment = (TrainingAnnalsWordingFragment) fragment;
            wordingFragment.updateTimerView(timeElapsed);
        }
    }

    @Override
    public void pauseTimer() {
        // Stops pending ticks. The runnable keeps its count, but the next startTimer call
        // overwrites it with the value passed in.
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void displayResumeButton() {
        final Fragment fragment = pagerAdapter.getCurrentPrimaryItem();
        if (fragment instanceof TrainingAnnalsWordingFragment) {
            final TrainingAnnalsWordingFragment wordingFragment = (TrainingAnnalsWordingFragment) fragment;
            wordingFragment.displayResumeButton();
        }
    }

    @Override
    public void displayPauseButton() {
        final Fragment fragment = pagerAdapter.getCurrentPrimaryItem();
        if (fragment instanceof TrainingAnnalsWordingFragment) {
            final TrainingAnnalsWordingFragment wordingFragment = (TrainingAnnalsWordingFragment) fragment;
            wordingFragment.displayPauseButton();
        }
    }

    @Override
    public void disableExamButtons() {
        final Fragment fragment = pagerAdapter.getCurrentPrimaryItem();
        if (fragment instanceof TrainingAnnalsWordingFragment) {
            final TrainingAnnalsWordingFragment wordingFragment = (TrainingAnnalsWordingFragment) fragment;
            wordingFragment.disableExamButtons();
        }
    }

    @Override
    public void finishScreen() {
        finish();
    }

    @Override
    public void onPageChanged(int position, Fragment currentItem) {
        //Notify the TrainingAnnalsWordingFragment it is currently displayed
        if (currentItem instanceof TrainingAnnalsWordingFragment) {
            // The presenter is told only about wording pages; other fragments reported by the
            // adapter are ignored here.
            presenter.onWordingItemFocused();
        }
    }

    @Override
    public void onExamPauseButtonClicked() {
        presenter.onExamPauseButtonClicked();
    }

    @Override
    public void onExamDoneButtonClicked() {
        presenter.onExamDoneButtonClicked();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        presenter.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Counts whole seconds: each run adds one, reports the new total to the presenter and reposts
     * itself, so ticks continue until removeCallbacks is called.
     */
    private class TimerRunnable implements Runnable {

        int timeElapsed = 0;

        @Override
        public void run() {
            timeElapsed++;
            presenter.onTimerTick(timeElapsed);
            timerHandler.postDelayed(this, 1000);
        }

        private void setTimeElapsed(int timeElapsed) {
            this.timeElapsed = timeElapsed;
        }
    }

}
