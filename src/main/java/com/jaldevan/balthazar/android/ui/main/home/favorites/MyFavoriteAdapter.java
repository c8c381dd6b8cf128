/*
 * Shows favorites as a grid in which header rows introduce groups of favorite items. A row's view
 * type depends only on whether its object is a MyFavoriteHeaderItem. Headers span the full row,
 * and removing the only item of a group also removes its header.
 */
package com.jaldevan.balthazar.android.ui.main.home.favorites;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class MyFavoriteAdapter extends BaseListAdapter<BaseListViewHolder<Object>, Object> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_ITEM_HEADER = 1;

    private final MyFavoritesMvp.IPresenter presenter;
    private final boolean isTablet;

    MyFavoriteAdapter(MyFavoritesMvp.IPresenter presenter, boolean isTablet) {
        this.presenter = presenter;
        this.isTablet = isTablet;
    }

    @Override
    public BaseListViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseListViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                holder = MyFavoriteItemViewHolder.newInstance(parent.getContext(), parent, presenter);
                break;

            case VIEW_TYPE_ITEM_HEADER:
                holder = MyFavoriteItemHeaderViewHolder.newInstance(parent.getContext(), parent);
                break;

            default:
                throw new IllegalStateException("MyFavoriteAdapter unknown viewType=" + viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseListViewHolder<Object> holder, int position) {
        onBindViewHolder(holder, position, getItemAt(position));
    }

    public void onBindViewHolder(BaseListViewHolder<Object> holder, int itemPosition, Object item) {
        holder.update(itemPosition, item);
    }


    @Override
    public int getItemViewType(int position) {
        Object item = getItemAt(position);

        int viewType = VIEW_TYPE_ITEM;
        if (item instanceof MyFavoriteHeaderItem) {
            viewType = VIEW_TYPE_ITEM_HEADER;
        }

        return viewType;
    }

    @Override
    public void removeItemAt(int position) {
        // Example with rows [header, A, header, B]: removing B at 3 finds a header at 2 and B
        // last, so rows 2 and 3 go. Removing A at 1 finds headers at 0 and 2, so rows 0 and 1 go.
        // With rows [header, A, C], removing A keeps the header because C follows.
        if (position > 0 && getItemViewType(position - 1) == VIEW_TYPE_ITEM_HEADER && (position == getItemCount() - 1 || getItemViewType(position + 1) == VIEW_TYPE_ITEM_HEADER)) {
            // When the item is the last item of the category, remove the header
            super.removeRangeAt(position - 1, 2);
        } else {
            super.removeItemAt(position);
        }
    }

    public int getSpanCount() {
        return isTablet ? 3 : 1;
    }

    /**
     * A header takes the full span count, 3 on tablets or 1 otherwise, so it always starts its own
     * row; an item takes one cell.
     */
    public int getSpanSize(int position) {
        int viewType = getItemViewType(position);

        int spanSize = 1;
        switch (viewType) {
            case VIEW_TYPE_ITEM_HEADER:
                spanSize = getSpanCount();
                break;

            default:
            case VIEW_TYPE_ITEM:
                break;
        }

        return spanSize;
    }
}
