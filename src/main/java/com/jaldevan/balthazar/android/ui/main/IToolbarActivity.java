package com.jaldevan.balthazar.android.ui.main;

/**
 * Activity whose toolbar its content sets: title and back button.
 */
public interface IToolbarActivity {

    void setupToolbar(String toolbarTitle, boolean canGoBack);
}
