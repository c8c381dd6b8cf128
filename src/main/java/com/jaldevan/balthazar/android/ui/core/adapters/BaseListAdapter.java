/*
 * Base RecyclerView adapter that keeps its items in a list and binds each holder by passing it the
 * position and the item. Subclasses supply the holders and may reach the list directly.
 */
package com.jaldevan.balthazar.android.ui.core.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<VH extends BaseListViewHolder<ITEM>, ITEM> extends RecyclerView.Adapter<VH> {

    /**
     * setItemList never leaves this null, but it is protected, so getItemCount and getItemAt still
     * guard against null.
     */
    protected List<ITEM> itemList = new ArrayList<>();

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.update(position, itemList.get(position));
    }

    @Override
    public int getItemCount() {
        return itemList != null ? itemList.size() : 0;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Keeps the caller's list object itself, with no copy, so later changes made through that
     * reference show up here. A null argument becomes an empty list.
     */
    public void setItemList(List<ITEM> itemList) {
        if (itemList == null) {
            this.itemList = new ArrayList<>();
        } else {
            this.itemList = itemList;
        }
        notifyDataSetChanged();
    }

    @Nullable
    public ITEM getItemAt(int index){
        return itemList != null && index >= 0 && index < itemList.size() ? itemList.get(index) : null;
    }
    
    /**
     * getItemAt also returns null for a stored null element, so such an element is never removed,
     * just like an out-of-range index.
     */
    public void removeItemAt(int index) {
        if (getItemAt(index) == null){
            return;
        }
        
        itemList.remove(index);
        notifyItemRemoved(index);
    }

    public void removeRangeAt(int index, int count) {
        // Both ends of the range must be valid. For example, index 2 with count 3 checks indexes 2
        // and 4, so the list needs at least 5 items.
        if (getItemAt(index) == null || getItemAt(index + count - 1) == null){
            return;
        }

        itemList.subList(index, index + count).clear();
        notifyItemRangeRemoved(index, count);
    }
}
