/*
 * Base class for fragments that drive a host implementing IMainActivity. The host is captured in
 * onAttach and cleared in onDetach. Every call to it is guarded by a null check, so a detached
 * fragment, or one attached to another kind of activity, does nothing. Subclasses override
 * displaySearchIcon and getTabLayoutViewPager to configure the host's toolbar. When the fragment
 * becomes a visible pager page, it asks the host to show or hide the search icon.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.adapters.IViewPagerItem;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

public abstract class AbstractMainFragment<T extends Mvp.IPresenter> extends BaseMvpFragment<T> implements IViewPagerItem {

    /**
     * Null before attach, after detach, or when the context does not implement IMainActivity.
     */
    protected IMainActivity activityListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IMainActivity) {
            activityListener = (IMainActivity)context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityListener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setupToolbar(String toolbarTitle, boolean displayUpArrow) {
        // Uses the subclass's tab pager; the default null asks the host for a toolbar without
        // tabs.
        setupToolbar(toolbarTitle, displayUpArrow, getTabLayoutViewPager());
    }

    public void setupToolbar(String toolbarTitle, boolean displayUpArrow, ViewPager tabLayoutViewPager) {
        if (activityListener != null) {
            activityListener.setupToolbar(toolbarTitle, displayUpArrow, tabLayoutViewPager);
        }
    }

    protected boolean displaySearchIcon() {
        return false;
    }

    protected ViewPager getTabLayoutViewPager() {
        return null;
    }

    @Override
    public void onPageVisible(int position, boolean visible) {
        // Only becoming visible triggers a call; hiding does nothing, because the next visible
        // page sets the icon itself.
        if (visible && activityListener != null) {
            activityListener.setupSearchIcon(displaySearchIcon());
        }
    }
}
