package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Swipe-to-reveal helper of the chapter and testing lists. Its callback
 * (SwipeTouchHelperSimpleCallback) draws each swipe on the row itself, so a swiped row stays in
 * the list, open over its action buttons, instead of being dismissed.
 */
public class CustomItemTouchHelper extends ItemTouchHelper {

    public CustomItemTouchHelper(Callback callback) {
        super(callback);
    }
}
