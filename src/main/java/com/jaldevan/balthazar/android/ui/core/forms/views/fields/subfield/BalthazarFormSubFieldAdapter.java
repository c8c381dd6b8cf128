/*
 * List adapter for the sub-field option rows; each view holder it creates gets the presenter, and
 * single rows are refreshed by item.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;

class BalthazarFormSubFieldAdapter extends BaseListAdapter<BalthazarFormSubFieldViewHolder, BalthazarFormSubFieldOptionItem> {

    private final BalthazarFormSubFieldMvp.IPresenter presenter;

    BalthazarFormSubFieldAdapter(BalthazarFormSubFieldMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BalthazarFormSubFieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BalthazarFormSubFieldViewHolder.newInstance(parent.getContext(), parent, presenter);
    }

    /**
     * Finds the row by equals, which compares both the option and isSelected; an item not in the
     * list is ignored.
     */
    public void notifyItemChanged(BalthazarFormSubFieldOptionItem item) {
        int index = itemList.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }
}
