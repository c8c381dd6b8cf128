/*
 * Shows a flat mixed list as two kinds of row: String items become domain header rows, and every
 * other item becomes a partner row that is given the presenter for clicks. getItemViewType picks
 * the row kind, onCreateViewHolder builds the matching holder, and binding passes the item to that
 * holder's update.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

class PartnersListAdapter extends BaseListAdapter<BaseListViewHolder<Object>, Object> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_ITEM_HEADER = 1;

    private final PartnersListMvp.IPresenter presenter;

    public PartnersListAdapter(PartnersListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Any view type other than the two constants throws. View types come only from
     * getItemViewType, so it and this switch must stay in step.
     */
    @Override
    public BaseListViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseListViewHolder holder;
        switch (viewType){
            case VIEW_TYPE_ITEM_HEADER:
                holder = PartnersListHeaderViewHolder.newInstance(parent.getContext(), parent);
                break;
            case VIEW_TYPE_ITEM:
                holder = PartnersListViewHolder.newInstance(parent.getContext(), parent, presenter);
                break;
            default:
                throw new IllegalStateException("MyFavoriteAdapter unknown viewType="+viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseListViewHolder<Object> holder, int position) {
        onBindViewHolder(holder, position, getItemAt(position));
    }

    /**
     * Takes the item as a parameter, so a caller can bind an item it already holds without reading
     * it from the adapter's list.
     */
    public void onBindViewHolder(BaseListViewHolder<Object> holder, int position, Object item){
        holder.update(position, item);
    }

    @Override
    public int getItemViewType(int position) {
        // The choice depends only on runtime type: any item that is not a String, including null,
        // is shown as a partner row.
        Object object = getItemAt(position);
        if(object instanceof String){
            //Each domain starts with a header (the domain name), followed by its partners
            //eg : header, partner, partner, header, partner, ...
            return VIEW_TYPE_ITEM_HEADER;
        }
        else{
            return VIEW_TYPE_ITEM;
        }
    }
}
