/*
 * Tracks which fragment a FragmentPagerAdapter currently shows as its primary item and reports it
 * to at most one listener. The pager calls setPrimaryItem, which stores the fragment and then
 * notifies the listener with the position.
 */
package com.jaldevan.balthazar.android.ui.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public abstract class CurrentFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment currentPrimaryItem = null;
    private OnPageChangeListener onPageChangeListener;

    public CurrentFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Any object that is not a Fragment clears the stored item, so both getCurrentPrimaryItem
        // and the listener then see null.
        if (object instanceof Fragment) {
            currentPrimaryItem = (Fragment) object;
        } else {
            currentPrimaryItem = null;
        }

        // The listener fires on every setPrimaryItem call, not only when the position changes, so
        // it can receive the same position repeatedly.
        dispatchPageChangedEvent(position, currentPrimaryItem);
    }

    public Fragment getCurrentPrimaryItem() {
        return currentPrimaryItem;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    private void dispatchPageChangedEvent(int newPosition, Fragment fragment) {
        if (null != onPageChangeListener) {
            onPageChangeListener.onPageChanged(newPosition, fragment);
        }
    }

    public interface OnPageChangeListener {
        void onPageChanged(int newPosition, Fragment updatedPrimaryItem);
    }
}
