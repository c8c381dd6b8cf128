package com.jaldevan.balthazar.android.ui.core.views.viewpager;

/**
 * Adapter of a DirectionBlockedViewPager: the user may not swipe forward past this page index.
 */
public interface DirectionBlockedPagerAdapter {

    int getMaximumScrollPosition();
}
