package com.jaldevan.balthazar.android.ui.main.training;

import android.support.v4.view.ViewPager;

import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.IMainActivity;

/**
 * Stands for the main screen around a tab fragment: keeps the toolbar title and tabs it is given
 * and the fragment pushed over the tab.
 */
public class MainHost extends FragmentHost implements IMainActivity {
    public String title;
    public ViewPager tabs;
    public AbstractMainFragment pushed;

    @Override
    public void setupToolbar(String toolbarTitle, boolean displayUpArrow, ViewPager tabLayoutViewPager) {
        title = toolbarTitle;
        tabs = tabLayoutViewPager;
    }

    @Override
    public void replaceContentFragment(AbstractMainFragment fragment, boolean addToBackStack) {
        pushed = fragment;
    }

    @Override
    public void retrySynchronization() {
    }

    @Override
    public void onLogoutButtonClicked() {
    }

    @Override
    public void displayShareApplicationDialog() {
    }

    @Override
    public void setupSearchIcon(boolean displaySearchIcon) {
    }
}
