package com.jaldevan.balthazar.android.ui.core.views.bottombar;

/**
 * Told when a BottomBar tab becomes selected, or is selected again while already selected.
 */
public interface OnTabClickListener {

    void onTabSelected(int position);

    void onTabReSelected(int position);
}
