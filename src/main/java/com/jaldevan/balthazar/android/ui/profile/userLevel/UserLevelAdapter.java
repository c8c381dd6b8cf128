/*
 * Feeds a two-column RecyclerView grid with an optional full-width level header followed by goal
 * cards. While a header is stored, every position is shifted by one: getItemViewType,
 * getItemCount, getSpanSize and onBindViewHolder all consult hasHeader so that position 0 is the
 * header and position p is goal p-1. setItemList and setHeaderItem replace the data and report
 * ranged change notifications instead of a full refresh.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.user.UserGoal;

import java.util.ArrayList;
import java.util.List;

class UserLevelAdapter extends RecyclerView.Adapter {

    /**
     * The header's span of 2 in getSpanSize equals this count, so the header fills a whole row.
     */
    public static final int COLUMN_COUNT = 2;

    private static final int ITEM_VIEW_TYPE = 0;
    private static final int HEADER_VIEW_TYPE = 1;

    private List<UserGoal> itemList;
    private UserLevelHeaderItem headerItem;

    UserLevelAdapter() {
        headerItem = null;
        itemList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                holder = UserLevelHeaderViewHolder.newInstance(parent.getContext(), parent);
                break;
            case ITEM_VIEW_TYPE:
            // Any unknown view type falls back to a goal card holder.
            default:
                holder = UserLevelItemViewHolder.newInstance(parent.getContext(), parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof UserLevelHeaderViewHolder) {
            ((UserLevelHeaderViewHolder) holder).update(headerItem);
        } else if(holder instanceof UserLevelItemViewHolder){
            // With a header, adapter position 3 binds itemList[2], and that zero-based index is
            // what the holder numbers the card from.
            int goalPosition = position;
            if(hasHeader()) {
                goalPosition--;
            }
            ((UserLevelItemViewHolder) holder).update(goalPosition, itemList.get(goalPosition));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && hasHeader() ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        int itemSize = itemList.size();
        if(hasHeader()) {
            itemSize++;
        }
        return itemSize;
    }

    /**
     * Stores the given list reference, treating null as empty, then notifies in two steps: the
     * overlapping range as changed, then the difference as inserted or removed after it. Example
     * with a header: old size 5, new size 3 reports positions 1 to 3 changed, then 2 removed
     * starting at 4. When the sizes are equal, the second step is a removal of count 0.
     */
    void setItemList(List<UserGoal> itemList) {

        int oldItemListSize = this.itemList.size();

        this.itemList = itemList;
        if (this.itemList == null) {
            this.itemList = new ArrayList<>();
        }

        int newItemListSize = this.itemList.size();

        int rangeStart = hasHeader() ? 1 : 0;
        int rangeCount = Math.min(oldItemListSize, newItemListSize);

        // Update items that are present in both old and new lists (keep the same size)
        notifyItemRangeChanged(rangeStart, rangeCount);

        // Manage items that were added or removed
        rangeStart += rangeCount;
        rangeCount = Math.max(oldItemListSize, newItemListSize) - rangeCount;
        if (newItemListSize > oldItemListSize) {
            notifyItemRangeInserted(rangeStart, rangeCount);
        } else {
            notifyItemRangeRemoved(rangeStart, rangeCount);
        }
    }

    /**
     * When no header was stored, the new one is reported as inserted at position 0, which pushes
     * every goal down by one; otherwise position 0 is reported as changed.
     */
    void setHeaderItem(UserLevelHeaderItem headerItem) {
        boolean headerInserted = this.headerItem == null;

        this.headerItem = headerItem;

        if(headerInserted) {
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
    }

    /**
     * The header occupies 2 grid spans and each goal occupies 1.
     */
    public int getSpanSize(int position) {
        return position == 0 && hasHeader() ? 2 : 1;
    }

    private boolean hasHeader() {
        return headerItem != null;
    }
}
