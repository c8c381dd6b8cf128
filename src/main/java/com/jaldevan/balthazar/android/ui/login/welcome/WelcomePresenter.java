/*
 * Presenter for the welcome screen. It records a WELCOME page view in analytics when it is
 * constructed, passes each button click straight back to the view's matching launch method, and
 * reports each selected tutorial page position to analytics.
 */
package com.jaldevan.balthazar.android.ui.login.welcome;

import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

class WelcomePresenter extends BasePresenter<WelcomeMvp.IView> implements WelcomeMvp.IPresenter {

    private IAnalyticsManager analyticsManager;

    WelcomePresenter(IAnalyticsManager analyticsManager) {
        super();
        this.analyticsManager = analyticsManager;
        // Sent from the constructor, so each presenter instance logs exactly one page view.
        this.analyticsManager.sendPage(AnalyticsPage.WELCOME);
    }

    @Override
    public void onSignupButtonClicked() {
        view.launchSignupScreen();
    }

    @Override
    public void onSigninButtonClicked() {
        view.launchSigninScreen();
    }

    @Override
    public void onPageSelected(int position) {
        // The zero-based pager position is passed through unchanged.
        AnalyticsUtils.trackTutorialSwiped(analyticsManager, position);
    }
}
