/*
 * Drives the main screen. On setup it either runs a blocking first synchronization behind a
 * progress dialog, or counts the home opening, shows a rating dialog or requests an interstitial,
 * starts a background synchronization if one is needed, and loads menu categories. Categories are
 * capped at five and an icon is requested for each; once every icon callback has returned, the
 * bottom tabs go to the view. Synchronization events reach the @Subscribe methods, and
 * foregroundSyncInProgress makes them update the screen only for a foreground run. A completion
 * that arrives while the view is hidden is kept until onActivityStart, and tab positions index
 * menuCategories directly.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.graphics.Bitmap;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdLoaderCallback;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.IStaticContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationProgressChangedEvent;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.ui.core.contentCallback.IconCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.IconCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.MenuCategoriesCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.MenuCategoriesCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBarTab;
import com.jaldevan.balthazar.android.ui.main.synchronizationError.SynchronizationErrorMainFragment;
import com.jaldevan.balthazar.android.utils.NavigationUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class MainPresenter extends BasePresenter<MainMvp.IView> implements MainMvp.IPresenter, IconCallbackCaller, MenuCategoriesCallbackCaller {

    private static final int MAX_NUMBER_OF_TABS = 5;

    /**
     * True from startOrResumeForegroundStaticSynchronization until the first completion event;
     * progress and completion events outside that window are ignored.
     */
    private boolean foregroundSyncInProgress = false;

    /**
     * Completion event kept while the view was not visible; onActivityStart applies it once and
     * then clears it.
     */
    private SynchronizationCompletedEvent unhandledSynchronizationCompletedEvent;

    private final IStaticContentSynchronizationDatasource synchronizationDatasource;
    private final ILoginDatasource loginDatasource;
    private final IContentDatasource contentDatasource;
    private final AdsManager adsManager;
    private final CounterManager counterManager;
    private final boolean isTablet;
    /**
     * Null until the first categories callback; after trimming, index i is both bottom tab i and
     * bottomBarTabs[i].
     */
    private List<Category> menuCategories;
    /**
     * Counts icon callbacks still outstanding; setupTabbar runs when it reaches zero.
     */
    private int getCategoriesIconInProgress;
    /**
     * One slot per category; a slot stays null if its callback's category is not found in
     * menuCategories.
     */
    private BottomBarTab[] bottomBarTabs;
    private int iconWidth;
    private int iconHeight;

    public MainPresenter(final IStaticContentSynchronizationDatasource synchronizationDatasource, final ILoginDatasource loginDatasource, final IContentDatasource contentDatasource, final AdsManager adsManager, final CounterManager counterManager, boolean isTablet) {
        this.synchronizationDatasource = synchronizationDatasource;
        this.loginDatasource = loginDatasource;
        this.contentDatasource = contentDatasource;
        this.adsManager = adsManager;
        this.counterManager = counterManager;
        this.isTablet = isTablet;
    }

    @Override
    public void attachView(MainMvp.IView view) {
        super.attachView(view);
        // Registration with the synchronization datasource follows view attachment and is undone
        // in detachView.
        synchronizationDatasource.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        synchronizationDatasource.unregister(this);
    }

    @Override
    public void setupScreen(int iconWidth, int iconHeight) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;

        if (synchronizationDatasource.isFirstStaticContentSynchronizationRequired()) {
            // When info hasn't been synchronized for the first time, always engage in a fully foreground synchronization
            contentDatasource.invalidateStudyContentInProgressCache();

            // Counters, ads and categories are skipped on this path; categories are loaded only
            // after a successful completion in handleForegroundSynchronizationCompletedEvent.
            this.startForegroundStaticSynchronization(true);
        } else {
            counterManager.addHomeOpened();

            // The rating dialog and the interstitial are mutually exclusive for one home opening.
            if (counterManager.ratingManager().shouldDisplayRatingDialog()) {
                view.displayRatingDialog();
            } else {
                adsManager.loadInterstitialAd(isTablet, new InterstitialAdLoaderCallback(this));
            }
            //start background synchro if necessary
            foregroundSyncInProgress = false;

            if (synchronizationDatasource.isStaticContentSynchronizationRequired()) {
                // All flags are false here, whereas the foreground path passes true first, so no
                // dialog tracks this run and its events are ignored.
                synchronizationDatasource.startStaticContentSynchronization(false, false, false);
                Timber.d("Started synchronization in background");
            }

            contentDatasource.getMenuCategories(new MenuCategoriesCallback(this));
        }
    }

    @Override
    public void onActivityResumed() {

        // Checked on every resume, so the form can open again after returning from another screen.
        if (counterManager.situationalFormManager().shouldConsumeCounter()) {
            view.displaySituationalForm();
        }

    }

    @Override
    public void onActivityStart() {
        // The stored event is applied before being cleared, so it is handled once.
        if (unhandledSynchronizationCompletedEvent != null) {
            handleForegroundSynchronizationCompletedEvent(unhandledSynchronizationCompletedEvent);
            unhandledSynchronizationCompletedEvent = null;
        }
    }

    @Override
    public void retrySynchronization() {
        // A retry happens only while the first synchronization is still required; it asks to
        // resume where possible and does not limit itself to media.
        if (synchronizationDatasource.isFirstStaticContentSynchronizationRequired()) {
            resumeForegroundStaticSynchronization();
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Tabs were built in menuCategories order, so the position indexes the list directly.
        Category category = this.menuCategories.get(position);
        NavigationUtils.getMainFragmentForCategory(category, view);
    }

    @Override
    public void onTabReSelected(int position) {
    }

    public void selectMainBottomTab(Category categoryToSelect) {
        // indexOf relies on Category.equals. For example, a sixth category trimmed off the tab bar
        // yields -1, and its content replaces the screen without changing the selected tab.
        int bottomTabIndex = this.menuCategories.indexOf(categoryToSelect);

        if (bottomTabIndex >= 0) {
            view.selectBottomTab(bottomTabIndex);
        } else {
            //in case of tab is not in bottomBar, replace content with content
            NavigationUtils.getMainFragmentForCategory(categoryToSelect, view);
        }
    }

    public void selectMainBottomTab(ContentType tabContentType) {
        if (tabContentType == null || this.menuCategories == null) {
            return;
        }
        // The first category whose content type matches is selected; with no match nothing
        // happens.
        for (int i = 0, menuCategoriesSize = this.menuCategories.size(); i < menuCategoriesSize; i++) {
            Category category = this.menuCategories.get(i);

            if (tabContentType.equals(category.contentType())) {
                this.selectMainBottomTab(category);
                return;
            }
        }
    }

    public void selectSecondContentBottomTab() {
        // Index 1 is the second tab; fewer than two categories do nothing.
        if (this.menuCategories != null && this.menuCategories.size() > 1) {

            Category category = this.menuCategories.get(1);
            this.selectMainBottomTab(category);
        }
    }

    @Override
    public void onLogoutButtonClicked() {
        loginDatasource.logout();
        view.redirectToWelcomeScreen();
    }

    @Override
    public void onInterstitialAdLoaded(NativeCustomTemplateAd customTemplateAd) {
        // A view that is already detached is null, so an ad that loads late is dropped.
        if (view != null) {
            view.displayInterstitial(customTemplateAd);
        }
    }

    @Subscribe
    public void onSynchronizationProgressChanged(SynchronizationProgressChangedEvent event) {
        // Progress updates the dialog only during a foreground run and only for events that report
        // success.
        if (foregroundSyncInProgress && event.isSuccessful()) {
            view.setSynchronizationDialogProgress(event.progressPercentage());
        }
    }

    @Subscribe
    public void onSynchronizationCompleted(SynchronizationCompletedEvent event) {
        if (foregroundSyncInProgress) {
            // Clearing the flag first means any later completion or progress events are ignored.
            foregroundSyncInProgress = false;

            if (view != null && view.isVisible()) {
                handleForegroundSynchronizationCompletedEvent(event);
            } else {
                unhandledSynchronizationCompletedEvent = event;
            }

            if (event.onlyForceSyncMedias()) {
                // Continue with complete synchronize in background
                synchronizationDatasource.startAllMediasContentSynchronization();
            }
        }
    }

    private void startForegroundStaticSynchronization(boolean onlyForceSyncMedias) {
        startOrResumeForegroundStaticSynchronization(false, onlyForceSyncMedias);
    }

    private void resumeForegroundStaticSynchronization() {
        startOrResumeForegroundStaticSynchronization(true, false);
    }

    private void startOrResumeForegroundStaticSynchronization(boolean resumeIfPossible, boolean onlyForceSyncMedias) {
        // The dialog is shown before the flag is set and synchronization starts, so the first
        // progress events find it.
        view.displaySynchronizationDialog();
        foregroundSyncInProgress = true;
        synchronizationDatasource.startStaticContentSynchronization(true, resumeIfPossible, onlyForceSyncMedias);
    }

    private void handleForegroundSynchronizationCompletedEvent(SynchronizationCompletedEvent event) {
        view.hideSynchronizationDialog();
        // On success categories are reloaded and the search block is lifted; on failure an error
        // fragment replaces the content and the back stack is cleared.
        if (event.isSuccessful()) {
            contentDatasource.getMenuCategories(new MenuCategoriesCallback(this));
            view.setSynchronizationFinishedSuccess();
        } else {
            view.replaceMenuContentFragment(SynchronizationErrorMainFragment.newInstance());
        }
    }

    @Override
    public void onGetCategoriesInMenuCompleted(List<Category> menuCategories) {

        this.menuCategories = menuCategories;

        // Makes sure the number of tabs matches what UI supports (currently 5)
        if (this.menuCategories.size() > MAX_NUMBER_OF_TABS) {

            // Removes from the end down to the cap. For example, seven categories lose indices 6
            // and then 5, leaving 0 to 4.
            for (int i = this.menuCategories.size() - 1; i >= MAX_NUMBER_OF_TABS; i--) {
                this.menuCategories.remove(i);
            }
        }

        int menuCategoriesSize = this.menuCategories.size();
        bottomBarTabs = new BottomBarTab[menuCategoriesSize];
        // The counter is set before any icon is requested, so a callback that runs synchronously
        // cannot reach zero early.
        getCategoriesIconInProgress = menuCategoriesSize;

        for (int i = 0; i < menuCategoriesSize; i++) {
            Category menuCategory = this.menuCategories.get(i);
            contentDatasource.getCategoryIcon(menuCategory, new IconCallback(this, menuCategory));
        }
    }

    @Override
    public void onGetCategoryIconCompleted(Category category, File iconFile) {

        // Every callback decrements, even one whose category is not found, so the tab bar is still
        // set up.
        this.getCategoriesIconInProgress--;

        int indexCategory = this.menuCategories.indexOf(category);

        // The bounds check keeps a category outside the array from being written.
        if (indexCategory >= 0 && indexCategory < bottomBarTabs.length) {
            // Decoded at the icon size stored by setupScreen.
            Bitmap bitmapIcon = BitmapUtils.readBitmapFromFile(iconFile, iconWidth, iconHeight);
            bottomBarTabs[indexCategory] = new BottomBarTab(bitmapIcon, category.title());
        }

        if (getCategoriesIconInProgress == 0) {
            setupTabbar();
        }
    }

    private void setupTabbar() {
        view.setTabItems(bottomBarTabs);
    }

    /**
     * Holds the presenter through a WeakReference, so a pending ad load does not keep it
     * reachable; a collected presenter means the ad is ignored.
     */
    private static class InterstitialAdLoaderCallback implements AdLoaderCallback {
        private final WeakReference<MainMvp.IPresenter> presenterWeak;

        public InterstitialAdLoaderCallback(MainMvp.IPresenter presenter) {
            presenterWeak = new WeakReference<>(presenter);
        }


        @Override
        public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
            MainMvp.IPresenter presenter = presenterWeak.get();

            if (presenter != null) {
                presenter.onInterstitialAdLoaded(nativeCustomTemplateAd);
            }
        }

        @Override
        public void onAdFailedToLoad() {
        }
    }

}
