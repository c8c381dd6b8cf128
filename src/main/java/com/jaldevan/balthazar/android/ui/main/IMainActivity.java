/*
 * Callbacks a main-screen fragment uses to control its host activity: the toolbar title, up arrow
 * and tab strip, the search icon, replacing the content fragment, retrying sync, logging out and
 * sharing the app.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

public interface IMainActivity {
    /**
     * A null tabLayoutViewPager means the screen has no tabs.
     */
    void  setupToolbar(String toolbarTitle, boolean displayUpArrow, @Nullable ViewPager tabLayoutViewPager);
    void replaceContentFragment(AbstractMainFragment f, boolean addToBackStack);
    void retrySynchronization();
    void onLogoutButtonClicked();
    void displayShareApplicationDialog();
    void  setupSearchIcon(boolean displaySearchIcon);
}
