package com.jaldevan.balthazar.android.ui.core.swipeToAction;

/**
 * Row that slides open over a strip of action buttons instead of being dismissed by a swipe.
 */
public interface SwipeTouchListViewHolder {

    /**
     * True once the row has been swiped open, false once swiped closed.
     */
    void setSwiped(boolean swiped);

    /**
     * Moves the row's content for a swipe offset measured from its rest position.
     */
    void applySwipe(float translationX);

    /**
     * ItemTouchHelper direction flags the row may be swiped in now; 0 for none.
     */
    int getAllowedSwipeDirections();

    int getMaxSwipeDistance();
}
