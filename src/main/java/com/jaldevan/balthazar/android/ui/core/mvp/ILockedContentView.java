package com.jaldevan.balthazar.android.ui.core.mvp;

/**
 * A view that can tell the user a content is locked by level.
 */
public interface ILockedContentView {

    void displayLockedContentDialog();
}
