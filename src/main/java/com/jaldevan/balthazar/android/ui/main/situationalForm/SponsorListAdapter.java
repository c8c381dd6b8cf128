/*
 * Adapts the presenter's mixed list to rows: String items become domain headers and every other
 * item becomes a sponsor row. Selection is kept in a SparseArray keyed by adapter position,
 * holding the sponsor that was at that position when selected. Toggling a position updates the
 * array and re-binds that row so its background changes. The selected ids and the array itself are
 * what a caller passes to the presenter's `sendIds`.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

import java.util.ArrayList;
import java.util.List;

class SponsorListAdapter extends BaseListAdapter<BaseListViewHolder<Object>, Object> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_ITEM_HEADER = 1;

    private final SituationalFormMvp.IPresenter presenter;
    /**
     * Keys are adapter positions, and a key is present only while that row is selected.
     */
    private final SparseArray<SponsorWithLogo> selectedItems;



    public SponsorListAdapter(SituationalFormMvp.IPresenter presenter) {
        this.presenter = presenter;
        this.selectedItems = new SparseArray<>();
    }

    @Override
    public BaseListViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseListViewHolder viewHolder;

        switch (viewType) {
            case VIEW_TYPE_ITEM:
                viewHolder = SponsorListItemViewHolder.newInstance(parent.getContext(), parent, presenter);
                break;

            case VIEW_TYPE_ITEM_HEADER:
                viewHolder = SituationalFormHeaderViewHolder.newInstance(parent.getContext(), parent);
                break;

            default:
                throw new IllegalStateException("MyFavoriteAdapter unknown viewType=" + viewType);
        }

        return viewHolder;
    }

    /**
     * The type test runs on each call, so it follows whatever item currently sits at the position.
     */
    @Override
    public int getItemViewType(int position) {
        final Object item = getItemAt(position);
        if (item instanceof String) {
            return VIEW_TYPE_ITEM_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(BaseListViewHolder<Object> holder, int position) {
        // Only sponsor rows get the three-argument update carrying the selection flag, and header
        // rows use the plain update.
        final int viewType = getItemViewType( position );

        if( viewType == VIEW_TYPE_ITEM )
        {
            ((SponsorListItemViewHolder) holder).update(position, getItemAt(position), selectedItems.get(position) != null);
        } else {
            holder.update(position, getItemAt(position));
        }
    }

    //region Item Selection
    public void toggleSelection(int pos) {
        // Presence of a key, not its value, decides the state, so a second toggle on the same
        // position deselects it.
        if (selectedItems.get(pos) != null) {
            removeSelectedItem(pos);
        } else {
            addSelectedItem(pos);
        }
    }

    /**
     * The position must hold a sponsor row, since the item is cast to SponsorWithLogo, and a
     * header String would fail the cast.
     */
    private void addSelectedItem(int pos) {
        selectedItems.put(pos, (SponsorWithLogo)getItemAt(pos));
        notifyItemChanged(pos);
    }

    private void removeSelectedItem(int pos) {
        selectedItems.remove(pos);
        notifyItemChanged(pos);
    }

    public boolean hasSelectedItems() {
        return selectedItems.size() > 0;
    }

    /**
     * Ids come out in SparseArray order, which is ascending position, not the order in which rows
     * were selected.
     */
    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();

        for (int i = 0; i < selectedItems.size(); i++) {
            SponsorWithLogo item = selectedItems.valueAt(i);
            if (item != null) {
                ids.add(item.sponsor().id());
            }
        }

        return ids;
    }

    /**
     * Returns the adapter's own array, so later toggles show up in what the caller holds.
     */
    public SparseArray<SponsorWithLogo> getSelectedSponsors() {
        return selectedItems;
    }
    //endregion
}
