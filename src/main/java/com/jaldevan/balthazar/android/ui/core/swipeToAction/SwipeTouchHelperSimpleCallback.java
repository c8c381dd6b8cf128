package com.jaldevan.balthazar.android.ui.core.swipeToAction;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Swipe handling for SwipeTouchListViewHolder rows: each row says which way it may be swiped, draws
 * the swipe itself, and is opened by a swipe to START and closed by a swipe to END. Other rows
 * neither move nor swipe.
 */
public class SwipeTouchHelperSimpleCallback extends ItemTouchHelper.SimpleCallback {

    public SwipeTouchHelperSimpleCallback() {
        super(0, 0);
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof SwipeTouchListViewHolder ? ((SwipeTouchListViewHolder) viewHolder).getAllowedSwipeDirections() : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (viewHolder instanceof SwipeTouchListViewHolder) {
            ((SwipeTouchListViewHolder) viewHolder).setSwiped(direction == ItemTouchHelper.START);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder instanceof SwipeTouchListViewHolder && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            ((SwipeTouchListViewHolder) viewHolder).applySwipe(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
