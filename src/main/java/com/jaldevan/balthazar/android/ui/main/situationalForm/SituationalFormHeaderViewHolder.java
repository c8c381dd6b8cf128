/*
 * Shows a section title row in the sponsor list. update displays the item only when it is a
 * String, and any other item leaves the previous text in place.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class SituationalFormHeaderViewHolder extends BaseListViewHolder<Object> {

    @BindView(R.id.item_header_textview) TextView titleTextView;

    static SituationalFormHeaderViewHolder newInstance(Context context, ViewGroup parent) {
        // Inflated without attaching, because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_header_partners, parent, false);
        return new SituationalFormHeaderViewHolder(view);
    }

    private SituationalFormHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void update(int position, Object item) {
        if (item != null && item instanceof String) {
            titleTextView.setText((String) item);
        }
    }
}
