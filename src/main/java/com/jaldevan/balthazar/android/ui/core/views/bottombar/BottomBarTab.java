package com.jaldevan.balthazar.android.ui.core.views.bottombar;

import android.graphics.Bitmap;

/**
 * Icon and title of one BottomBar tab.
 */
public class BottomBarTab {

    final Bitmap icon;
    final String title;

    public BottomBarTab(Bitmap icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
