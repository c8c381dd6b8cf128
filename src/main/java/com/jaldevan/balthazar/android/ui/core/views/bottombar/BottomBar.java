/*
 * Builds one tab view per tab, an icon above a single-line title, laid out in a horizontal row
 * with equal weights. Selection lives in selectedTabIndex. refreshTabs applies every change to it,
 * to the colours or to the display mode across all tab views.
 */
package com.jaldevan.balthazar.android.ui.core.views.bottombar;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;

/**
 * Row of equal tabs, each an icon over a title, tinted with the active colour when selected and
 * the inactive one otherwise. Display mode 0 shows every title, any other mode only the selected
 * tab's. Setting tabs selects the first one; a click or selectTabAtPosition selects a tab and
 * tells the listener.
 */
public class BottomBar extends LinearLayout {

    private int activeColor;
    private int inactiveColor;
    private int displayMode;
    /**
     * Index into the child views; refreshTabs styles the child at this index as the selected one.
     */
    private int selectedTabIndex = -1;
    private OnTabClickListener onTabClickListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        activeColor = ContextCompat.getColor(context, R.color.colorBottomBarActiveItem);
        inactiveColor = ContextCompat.getColor(context, R.color.colorBottomBarInactiveItem);
    }

    public void setActiveColor(@ColorInt int activeColor) {
        this.activeColor = activeColor;
        refreshTabs();
    }

    public void setInactiveColor(@ColorInt int inactiveColor) {
        this.inactiveColor = inactiveColor;
        refreshTabs();
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        refreshTabs();
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * A null tab keeps its place, empty.
     */
    public void setTabs(BottomBarTab... tabs) {
        // Old tabs and the old selection are cleared first, so selecting the first tab below
        // reports onTabSelected rather than onTabReSelected.
        removeAllViews();
        selectedTabIndex = -1;
        int iconSize = getResources().getDimensionPixelSize(R.dimen.bottom_bar_icon_size);
        int padding = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        for (int i = 0; i < tabs.length; i++) {
            LinearLayout tabView = new LinearLayout(getContext());
            tabView.setOrientation(VERTICAL);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(getContext());
            TextView title = new TextView(getContext());
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setTextSize(12);
            // The icon and title views are added even for a null tab, because refreshTabs reads
            // them as children 0 and 1 of every tab view.
            if (tabs[i] != null) {
                icon.setImageBitmap(tabs[i].icon);
                title.setText(tabs[i].title);
            }
            tabView.addView(icon, new LayoutParams(iconSize, iconSize));
            tabView.addView(title);
            // Copied into a final local for the anonymous listener, so each tab view selects its
            // own position.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly: four tabs on a 400 pixel wide row get
            // 100 pixels each.
            addView(tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // With no tabs this does nothing and the index stays -1; otherwise the first tab is
        // selected, and a listener, if set, gets onTabSelected(0).
        selectTabAtPosition(0);
    }

    /**
     * Ignored for a position with no tab.
     */
    public void selectTabAtPosition(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        // Compared before the index is overwritten, to tell a repeated selection from a new one.
        boolean reselected = position == selectedTabIndex;
        selectedTabIndex = position;
        // Styling is applied before the listener runs, so a listener that reads the bar finds it
        // already updated.
        refreshTabs();
        if (onTabClickListener != null) {
            if (reselected) {
                onTabClickListener.onTabReSelected(position);
            } else {
                onTabClickListener.onTabSelected(position);
            }
        }
    }

    /**
     * -1 while there are no tabs.
     */
    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    /**
     * Restyles every tab from the current fields; the casts rely on setTabs having made each child
     * a LinearLayout with the icon at index 0 and the title at index 1.
     */
    private void refreshTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tabView = (LinearLayout) getChildAt(i);
            boolean selected = i == selectedTabIndex;
            int color = selected ? activeColor : inactiveColor;
            tabView.setSelected(selected);
            ((ImageView) tabView.getChildAt(0)).setColorFilter(color);
            TextView title = (TextView) tabView.getChildAt(1);
            title.setTextColor(color);
            // With display mode 1, for example, only the selected tab's title stays visible; the
            // others collapse to GONE and free their space.
            title.setVisibility(displayMode == 0 || selected ? VISIBLE : GONE);
        }
    }
}
