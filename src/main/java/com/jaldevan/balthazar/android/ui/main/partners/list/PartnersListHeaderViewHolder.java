/*
 * Holds a domain header row: it inflates the header layout, binds its title TextView, and shows
 * the item's text when update receives a String.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class PartnersListHeaderViewHolder extends BaseListViewHolder<Object> {

    @BindView(R.id.item_header_textview) TextView titleTextView;

    static PartnersListHeaderViewHolder newInstance(Context context, ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.item_header_partners, parent, false);
        return new PartnersListHeaderViewHolder(view);
    }

    private PartnersListHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void update(int position, Object obj) {
        // A null or non-String item leaves the earlier text in place, and a recycled holder may
        // still show that text.
        if(obj!=null) {
            if(obj instanceof String) {
                titleTextView.setText((String)obj);
            }
        }
    }
}
