/*
 * Defines the contract between the main activity and MainPresenter. IView lists what the presenter
 * can make the screen do: set tabs, drive the synchronization dialog, show errors and
 * interstitials, and navigate. IPresenter lists the lifecycle, tab and button events that the view
 * forwards. The interface is package-private, so only this package uses it.
 */
package com.jaldevan.balthazar.android.ui.main;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog.IRatingView;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBarTab;

interface MainMvp {

    interface IView extends Mvp.IView, ISharingView, IMainView, IRatingView {

        /**
         * The presenter reads this to decide whether to apply a synchronization completion now or
         * keep it until onActivityStart.
         */
        boolean isVisible();

        void setTabItems(BottomBarTab... bottomBarTabs);

        void displaySynchronizationDialog();

        void hideSynchronizationDialog();

        void setSynchronizationFinishedSuccess();

        void setSynchronizationDialogProgress(int progressPercentage);

        void displayErrorDialog(com.jaldevan.balthazar.android.core.model.error.Error error);

        void displayInterstitial(NativeCustomTemplateAd customTemplateAd);

        void redirectToWelcomeScreen();

        void selectBottomTab(int bottomTabIndex);

        void displaySituationalForm();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        /**
         * Pixel size used to decode tab icons; it is stored before categories are requested, so
         * icon callbacks use it.
         */
        void setupScreen(int w, int h);

        void onActivityResumed();

        void onActivityStart();

        void retrySynchronization();

        void onTabSelected(int position);

        void onTabReSelected(int position);

        void onLogoutButtonClicked();

        void onInterstitialAdLoaded(NativeCustomTemplateAd customTemplateAd);

        void selectMainBottomTab(Category categoryToSelect);

        void selectMainBottomTab(ContentType bottomTabContentType);

        void selectSecondContentBottomTab();
    }
}
