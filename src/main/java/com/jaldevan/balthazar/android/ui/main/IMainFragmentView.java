package com.jaldevan.balthazar.android.ui.main;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * View of a content fragment of the main screen, which sets the main toolbar.
 */
public interface IMainFragmentView extends Mvp.IView {

    void setupToolbar(String toolbarTitle, boolean displayUpArrow);
}
