/*
 * Supplies SecondaryMenuViewHolder rows for a list of CategoryWithIcon, handing each holder the
 * presenter given at construction.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;

/**
 * One row per secondary menu category; a tap goes to the presenter.
 */
class SecondaryMenuAdapter extends BaseListAdapter<SecondaryMenuViewHolder, CategoryWithIcon> {

    private final SecondaryMenuMvp.IPresenter presenter;

    SecondaryMenuAdapter(SecondaryMenuMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public SecondaryMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All holders created here share that single presenter instance.
        return SecondaryMenuViewHolder.newInstance(parent.getContext(), parent, presenter);
    }
}
