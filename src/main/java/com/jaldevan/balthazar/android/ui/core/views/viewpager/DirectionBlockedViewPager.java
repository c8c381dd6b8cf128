package com.jaldevan.balthazar.android.ui.core.views.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose forward swipe stops at its DirectionBlockedPagerAdapter's maximum scroll
 * position; swiping back and setCurrentItem stay free.
 */
public class DirectionBlockedViewPager extends ViewPager {

    private float downX;

    public DirectionBlockedViewPager(Context context) {
        super(context);
    }

    public DirectionBlockedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isBlocked(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isBlocked(ev)) {
            return super.onTouchEvent(ev);
        }
        // A release in the blocked direction ends the drag as a cancel, which settles back on the
        // current page instead of flinging forward.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    private boolean isBlocked(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        }
        PagerAdapter adapter = getAdapter();
        return action != MotionEvent.ACTION_CANCEL && adapter instanceof DirectionBlockedPagerAdapter
                && getCurrentItem() >= ((DirectionBlockedPagerAdapter) adapter).getMaximumScrollPosition()
                && ev.getX() < downX;
    }
}
