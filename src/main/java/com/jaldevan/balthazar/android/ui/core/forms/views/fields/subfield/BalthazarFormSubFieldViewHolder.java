/*
 * Shows one sub-field option as a list row: its title with a green background and a white
 * separator when selected, and a transparent background and grey separator otherwise. A tap
 * anywhere on the row sends the item last shown in it to the presenter's
 * onSubFieldOptionsSelected.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class BalthazarFormSubFieldViewHolder extends BaseListViewHolder<BalthazarFormSubFieldOptionItem> implements View.OnClickListener {

    @BindView(R.id.item_form_subfield_title_textview)
    TextView titleTextView;
    @BindView(R.id.item_form_subfield_separator)
    View separatorView;

    /**
     * Set in update each time the row is reused, so a click always reports the item shown now. It
     * stays null until the first update.
     */
    private BalthazarFormSubFieldOptionItem currentItem;
    private final BalthazarFormSubFieldMvp.IPresenter presenter;

    BalthazarFormSubFieldViewHolder(View itemView, BalthazarFormSubFieldMvp.IPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        ButterKnife.bind(this, itemView);
        // The whole row, not only the title, receives taps.
        itemView.setOnClickListener(this);
    }

    static BalthazarFormSubFieldViewHolder newInstance(Context context,
                                                       ViewGroup parent,
                                                       BalthazarFormSubFieldMvp.IPresenter presenter) {
        // The row is inflated against the parent so that it gets the parent's layout params, but
        // it is not attached, because the RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_form_subfield_option,
                parent,
                false);
        return new BalthazarFormSubFieldViewHolder(view, presenter);
    }

    @Override
    public void update(int position, BalthazarFormSubFieldOptionItem item) {
        currentItem = item;
        Context context = itemView.getContext();
        titleTextView.setText(item.subFieldOption().title());

        // Both colours depend only on the selection flag, so the presenter must set that flag on
        // the item before the row is rebound.
        boolean selected = item.isSelected();
        titleTextView.setBackgroundColor(ContextCompat.getColor(context,
                selected ? R.color.colorGreen : android.R.color.transparent));
        separatorView.setBackgroundColor(ContextCompat.getColor(context,
                selected ? R.color.colorWhite : R.color.colorGreySeparator));
    }

    @Override
    public void onClick(View v) {
        presenter.onSubFieldOptionsSelected(currentItem);
    }
}
