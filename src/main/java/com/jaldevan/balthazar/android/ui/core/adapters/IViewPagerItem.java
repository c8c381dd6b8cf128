package com.jaldevan.balthazar.android.ui.core.adapters;

/**
 * A pager page that is told when it becomes, or stops being, the visible page.
 */
public interface IViewPagerItem {

    void onPageVisible(int position, boolean visible);
}
