/*
 * Runs the main screen: a toolbar with an optional tab strip, a content container that holds
 * fragments, and a bottom bar whose tabs the presenter builds. Lifecycle, tab and back events go
 * to a MainPresenter, which calls back through MainMvp.IView to show synchronization progress,
 * errors and interstitials, and to swap content fragments. The flags isSynchronizing and
 * isSearchAllowed, together with the stored course and quiz state, decide whether the search menu
 * is inflated. Every change to these flags invalidates the options menu, so onCreateOptionsMenu
 * runs again. Back navigation unwinds the fragment back stack first, then the bottom tab, then the
 * activity.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.ads.interstitial.InterstitialAdActivity;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBar;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBarTab;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.OnTabClickListener;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeActivity;
import com.jaldevan.balthazar.android.ui.main.situationalForm.SituationalFormActivity;
import com.jaldevan.balthazar.android.ui.main.synchronization.SynchronizationProgressDialogFragment;
import com.jaldevan.balthazar.android.ui.search.SearchActivity;
import com.jaldevan.balthazar.android.utils.ErrorUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;

public class MainActivity extends BaseMvpActivity<MainMvp.IPresenter> implements MainMvp.IView, IMainActivity {

    @BindView(R.id.mainscreen_toolbar_title_textview)
    TextView screenToolbarTextView;

    @BindView(R.id.mainscreen_tablayout)
    TabLayout screenTabLayout;

    @BindView(R.id.mainscreen_bottombar)
    BottomBar screenBottomBar;

    /**
     * Set when the progress dialog is shown and cleared in setSynchronizationFinishedSuccess;
     * while true the search action is not inflated.
     */
    private boolean isSynchronizing = false;
    /**
     * Mirrors displaySearchIcon() of the content fragment last committed or shown again after a
     * pop; it starts false, so there is no search action until a fragment reports.
     */
    private boolean isSearchAllowed = false;

    /**
     * Starting intent
     */
    public static Intent getHomeStartingIntent(Context context) {
        // No flags are set, so the screen is pushed onto the caller's task above the caller.
        Intent intent = new Intent(context, MainActivity.class);
        return intent;
    }

    public static Intent getHomeStartingIntentAsNewNavigation(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so back
        // from here leaves the app instead of returning to an earlier screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Each datasource is created from the application context; only the tablet check uses the
     * activity, and its result is fixed in the presenter when it is built.
     */
    protected MainMvp.IPresenter createPresenter() {
        Context appContext = this.getApplicationContext();
        return new MainPresenter(DatasourceFactory.staticContentSynchronizationDatasource(appContext), DatasourceFactory.loginDatasource(appContext), DatasourceFactory.contentDatasource(appContext), DatasourceFactory.adsManager(appContext), DatasourceFactory.counterManager(appContext), TabletUtils.isTablet(this));
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Binding must follow setContentView because the @BindView fields are looked up in the
        // inflated layout; configureBottomBar below already dereferences them.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.mainscreen_toolbar);

        setSupportActionBar(toolbar);
        // The built-in title is hidden because the title is written into the bound TextView by
        // setToolbarTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's up arrow takes the same path as the back key, so up and back behave the
        // same.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });

        // The tab listener is installed before setupScreen asks the presenter to load categories,
        // so tabs that arrive later already report selections.
        this.configureBottomBar();
        // The same dimension is passed as width and height, so tab icons are decoded as squares of
        // bottom_bar_icon_size pixels.
        int itemWidth = getResources().getDimensionPixelOffset(R.dimen.bottom_bar_icon_size);
        presenter.setupScreen(itemWidth, itemWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // All three conditions must hold: no synchronization running, a stored course and quiz,
        // and a current fragment that allows search; otherwise the menu stays empty, but true is
        // still returned.
        if (!isSynchronizing && SharedPreferencesUtils.getInstance(this).hasCourseAndQuiz() && isSearchAllowed) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        int id = item.getItemId();

        if (id == R.id.action_search) {
            SearchActivity.start(this);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        //  return the fact that we selected an item or not
        return result;
    }

    @Override
    public void redirectToWelcomeScreen() {
        // The welcome screen is started from the application context, and the main screen finishes
        // so back cannot return to it after logout.
        WelcomeActivity.start(this.getApplicationContext());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to handleBack instead of super, so the default finish only happens from
        // tab 0 with an empty back stack.
        this.handleBack();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lets the presenter apply a synchronization completion that arrived while the screen was
        // not visible.
        presenter.onActivityStart();
    }

    private void configureBottomBar() {
        this.screenBottomBar.setActiveColor(ContextCompat.getColor(this, R.color.colorBottomBarActiveItem));
        this.screenBottomBar.setInactiveColor(ContextCompat.getColor(this, R.color.colorBottomBarInactiveItem));
        this.screenBottomBar.setDisplayMode(0);
        this.screenBottomBar.setOnTabClickListener(new OnTabClickListener() {
            @Override
            public void onTabSelected(int position) {
                // Selection and reselection are both forwarded unchanged; the presenter maps the
                // position to a category.
                handleTabSelected(position);
            }

            @Override
            public void onTabReSelected(int position) {
                handleTabReselected(position);
            }
        });
    }

    private void handleTabSelected(int position) {
        presenter.onTabSelected(position);
    }

    private void handleTabReselected(int position) {
        presenter.onTabReSelected(position);
    }

    private void setToolbarTitle(String title) {
        this.screenToolbarTextView.setText(title);
    }

    private void setDisplayUpArrow(boolean displayUpArrow) {
        ActionBar bar = getSupportActionBar();
        // The action bar is non-null here because onCreate installed the toolbar as the support
        // action bar.
        bar.setDisplayHomeAsUpEnabled(displayUpArrow);
    }

    private void setupTabLayout(@Nullable ViewPager viewPager) {
        // A null pager hides the tab strip with GONE, so it takes no space; a non-null pager links
        // the strip's tabs to the pager's pages.
        if (viewPager == null) {
            this.screenTabLayout.setVisibility(View.GONE);
        } else {
            this.screenTabLayout.setVisibility(View.VISIBLE);
            this.screenTabLayout.setupWithViewPager(viewPager);
            this.setTabMode(viewPager);
        }
    }

    private void setTabMode(@NonNull ViewPager viewPager) {

        // More than three pages makes the tabs scrollable. For example, 4 pages scroll, while 3
        // pages, or a pager without an adapter, share the width in fixed mode.
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 3) {
            this.screenTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            this.screenTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    /**
     * Back works in this order. First pop a content fragment. If there is none, return to tab 0.
     * Only on tab 0 does it finish. popBackStackImmediate runs synchronously, so its result says
     * whether a fragment was popped, and the fragment shown again then reports its search icon.
     */
    private void handleBack() {
        boolean handled = getSupportFragmentManager().popBackStackImmediate();

        if (handled) {
            // The fragment now in the container after the pop; the instanceof check also skips a
            // null container.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.mainscreen_main_content_container);
            if (shown instanceof AbstractMainFragment) {
                setupSearchIcon(((AbstractMainFragment) shown).displaySearchIcon());
            }
        } else {
            // With an empty back stack, back first returns the bottom bar to tab 0; the activity
            // finishes only when tab 0 is already selected.
            int selectedTabIndex = screenBottomBar.getSelectedTabIndex();
            if (selectedTabIndex > 0) {
                screenBottomBar.selectTabAtPosition(0);
            } else {
                finish();
            }
        }
    }

    @Override
    public void setTabItems(BottomBarTab... bottomBarTabs) {
        // Called by the presenter once every category icon callback has returned.
        this.screenBottomBar.setTabs(bottomBarTabs);
    }

    @Override
    public void displaySynchronizationDialog() {
        isSynchronizing = true;
        // The tag lookup stops a second progress dialog from being stacked, for example on a retry
        // while one is still shown.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("SynchronizationProgressDialogFragment");
        if (fragment == null) {
            SynchronizationProgressDialogFragment.newInstance().show(getSupportFragmentManager(), "SynchronizationProgressDialogFragment");
        }
        // Rebuilds the menu so the search action disappears while synchronizing.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void hideSynchronizationDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("SynchronizationProgressDialogFragment");
        // instanceof also covers the case where no dialog with this tag exists, so the call is a
        // no-op then.
        if (fragment instanceof SynchronizationProgressDialogFragment) {
            ((SynchronizationProgressDialogFragment) fragment).dismiss();
        }
    }

    @Override
    public void setSynchronizationFinishedSuccess() {
        isSynchronizing = false;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void setSynchronizationDialogProgress(int progressPercentage) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("SynchronizationProgressDialogFragment");
        // Progress is applied only while the dialog exists; otherwise the update is dropped.
        if (fragment instanceof SynchronizationProgressDialogFragment) {
            ((SynchronizationProgressDialogFragment) fragment).setProgressPercentage(progressPercentage);
        }
    }

    @Override
    public void displayErrorDialog(com.jaldevan.balthazar.android.core.model.error.Error error) {
        // The title is the generic web service error text; the message is derived from the error
        // by ErrorUtils.
        SimpleDialogFragment.newInstance(getString(R.string.common_webserviceError_text), ErrorUtils.getErrorMessage(this.getApplicationContext(), error)).show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayInterstitial(NativeCustomTemplateAd customTemplateAd) {

        // No interstitial is started from an activity that is already finishing, for example when
        // back finished it while the ad was loading.
        if (!isFinishing()) {
            startActivity(InterstitialAdActivity.getInterstitialAdStartingIntent(this.getApplicationContext()));
        }
    }

    @Override
    public void selectBottomTab(int bottomTabIndex) {
        this.screenBottomBar.selectTabAtPosition(bottomTabIndex);
    }

    @Override
    public void displaySituationalForm() {
        SituationalFormActivity.start(this);
    }

    @Override
    public void replaceMenuContentFragment(AbstractMainFragment fragment) {
        // The back stack is cleared first and the new fragment is not added to it, so back from it
        // goes to tab 0 or finishes.
        this.internalReplaceContentFragment(fragment, false, true);
    }

    @Override
    public void displayShareApplicationDialog() {
        // The label shown for this app is passed to the share dialog as its text.
        CharSequence applicationName = getPackageManager().getApplicationLabel(getApplicationInfo());
        this.displayShareDialog(SharingType.APPLICATION, null, applicationName.toString());
    }

    @Override
    public void setupSearchIcon(boolean allowed) {
        // The menu is invalidated only on an actual change, so repeated reports with the same
        // value cost nothing.
        if (isSearchAllowed != allowed) {
            isSearchAllowed = allowed;
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter checks on every resume whether the situational form should open.
        this.presenter.onActivityResumed();
    }

    @Override
    public void replaceContentFragment(AbstractMainFragment fragment, boolean addToBackQueue) {
        // The existing back stack is kept; addToBackQueue alone decides whether back can return to
        // the previous fragment.
        this.internalReplaceContentFragment(fragment, addToBackQueue, false);
    }

    @Override
    public Context getContext() {
        // Returns the application context, not this activity, so callers cannot use it for
        // activity-only operations.
        return getApplicationContext();
    }

    @Override
    public void setupToolbar(String toolbarTitle, boolean displayUpArrow, @Nullable ViewPager tabLayoutViewPager) {
        this.setToolbarTitle(toolbarTitle);
        this.setDisplayUpArrow(displayUpArrow);
        this.setupTabLayout(tabLayoutViewPager);
    }

    @Override
    public void retrySynchronization() {
        this.presenter.retrySynchronization();
    }

    @Override
    public void onLogoutButtonClicked() {
        this.presenter.onLogoutButtonClicked();
    }

    private void internalReplaceContentFragment(AbstractMainFragment fragment, boolean addToBackQueue, boolean resetBackStack) {
        if (resetBackStack) {
            // popBackStack is queued, and the replace transaction committed afterwards is queued
            // behind it, so the pops run before the new fragment is placed.
            resetFragmentBackStack();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.mainscreen_main_content_container, fragment);

        if (addToBackQueue) {
            // The back stack entry is named after the fragment class, which serves only as a
            // label.
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        }

        // commit is asynchronous, but the search flag is read from the fragment object right away,
        // so the menu updates without waiting for the transaction.
        fragmentTransaction.commit();
        setupSearchIcon(fragment.displaySearchIcon());
    }

    @NonNull
    private FragmentManager resetFragmentBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null name together with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return fragmentManager;
    }

    /**
     * The presenter turns the category into a bottom tab index, or shows its content directly when
     * it has no tab.
     */
    public void selectMainBottomTab(Category tabContent) {
        this.presenter.selectMainBottomTab(tabContent);
    }

    public void selectMainBottomTab(ContentType tabContentType) {
        this.presenter.selectMainBottomTab(tabContentType);
    }

    /**
     * Selects the category at index 1 of the presenter's category list when at least two exist.
     */
    public void selectSecondContentBottomTab() {
        this.presenter.selectSecondContentBottomTab();
    }
}
