/*
 * Supplies the playlist grid with one row per category. Each row is built by
 * MyPlaylistItemViewHolder and given the presenter so its clicks reach it. The grid layout reads
 * getSpanCount and getSpanSize to size its columns.
 */
package com.jaldevan.balthazar.android.ui.main.home.playlist;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;

public class MyPlaylistAdapter extends BaseListAdapter<MyPlaylistItemViewHolder, Category> {

    private final MyPlaylistMvp.IPresenter presenter;
    private final boolean isTablet;

    MyPlaylistAdapter(MyPlaylistMvp.IPresenter presenter, boolean isTablet) {
        this.presenter = presenter;
        this.isTablet = isTablet;
    }

    @Override
    public MyPlaylistItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MyPlaylistItemViewHolder.newInstance(parent.getContext(), parent, presenter);
    }

    @Override
    public void onBindViewHolder(MyPlaylistItemViewHolder holder, int position) {
        onBindViewHolder(holder, position, getItemAt(position));
    }

    /**
     * This public form takes the item directly; the two-argument overload looks the item up by
     * position first.
     */
    public void onBindViewHolder(MyPlaylistItemViewHolder holder, int itemPosition, Category item) {
        holder.update(itemPosition, item);
    }

    public int getSpanCount() {
        return isTablet ? 3 : 1;
    }

    /**
     * Each category fills one column, so a tablet row holds three categories and a phone row holds
     * one.
     */
    public int getSpanSize(int position) {
        return 1;
    }
}
