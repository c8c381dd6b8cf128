package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

/**
 * A view that can show the rating prompt.
 */
public interface IRatingView {

    void displayRatingDialog();
}
