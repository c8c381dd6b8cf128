package com.jaldevan.balthazar.android.ui.main;

import android.content.Context;
import android.content.Intent;

/**
 * View through which NavigationUtils opens a menu category: it replaces the menu content, shares
 * the application or starts another screen.
 */
public interface IMainView {

    Context getContext();

    void startActivity(Intent intent);

    void replaceMenuContentFragment(AbstractMainFragment fragment);

    void displayShareApplicationDialog();
}
