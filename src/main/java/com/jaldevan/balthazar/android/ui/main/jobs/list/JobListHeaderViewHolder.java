/*
 * Row holder for section headers. It inflates the header layout, binds the title TextView, and on
 * update shows the item as text when the item is a String, which is how the adapter marks a domain
 * name.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class JobListHeaderViewHolder extends BaseListViewHolder<Object> {

    @BindView(R.id.item_header_textview) TextView titleTextView;

    /* package */ static JobListHeaderViewHolder newInstance(Context context,
                                                             ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_header_jobs, parent, false);
        return new JobListHeaderViewHolder(view);
    }

    private JobListHeaderViewHolder(View itemView) {

        super(itemView);
        // Binds titleTextView from the inflated row; update relies on this field.
        ButterKnife.bind(this, itemView);
    }


    //region | BaseListViewHolder |

    @Override
    public void update(int position, Object item) {

        // Holders are reused, so a non-String item leaves the previous title text in place.
        if (item != null && item instanceof String) {
            this.titleTextView.setText((String)item);
        }
    }

    //endregion
}
