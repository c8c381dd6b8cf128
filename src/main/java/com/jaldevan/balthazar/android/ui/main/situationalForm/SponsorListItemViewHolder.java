/*
 * Row holder for one sponsor: it inflates the item layout, binds its three views and builds one
 * unselected (white/grey) and one selected (green) background per holder. Each `update` fills
 * title and excerpt, loads the logo from a local file and picks the background from the selection
 * flag. A click hands the adapter position and the last bound item to the presenter.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.ui.core.views.ripple.BackgroundUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

class SponsorListItemViewHolder extends BaseListViewHolder<Object> implements View.OnClickListener {

    private final SituationalFormMvp.IPresenter presenter;

    /**
     * Set on each bind, so a click reports the sponsor shown at that moment.
     */
    private SponsorWithLogo currentItem;

    /**
     * Pixel size read once from a dimension resource, as an integer offset, and used for both
     * width and height of the logo.
     */
    private final int logoSize;
    private Drawable selectedBackground;
    private Drawable unselectedBackground;

    static SponsorListItemViewHolder newInstance(Context context, ViewGroup parent, SituationalFormMvp.IPresenter presenter) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_partners_list, parent, false);
        return new SponsorListItemViewHolder(itemView, presenter);
    }

    @BindView(R.id.item_partners_list_logo_imageview)
    ImageView logoImageView;

    @BindView(R.id.item_partners_list_title_textview)
    TextView titleTextView;

    @BindView(R.id.item_partners_list_excerpt_textview)
    TextView excerptTextView;

    private SponsorListItemViewHolder(View itemView, SituationalFormMvp.IPresenter presenter) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        this.presenter = presenter;

        itemView.setOnClickListener(this);

        final Context context = itemView.getContext();
        logoSize = context.getResources().getDimensionPixelOffset(R.dimen.partner_list_logo_size);

        unselectedBackground = BackgroundUtils.buildBackgroundDrawable(
                ContextCompat.getColor(itemView.getContext(), R.color.colorWhite),
                ContextCompat.getColor(itemView.getContext(), R.color.colorGreyLight),
                ContextCompat.getColor(itemView.getContext(), R.color.colorGreyLight));

        selectedBackground = BackgroundUtils.buildBackgroundDrawable(
                ContextCompat.getColor(itemView.getContext(), R.color.colorGreen),
                ContextCompat.getColor(itemView.getContext(), R.color.colorGreenLight),
                ContextCompat.getColor(itemView.getContext(), R.color.colorGreenLight));

        // A fresh holder starts unselected until its first bind.
        BackgroundUtils.setBackground(this.itemView, unselectedBackground);
        this.itemView.setOnClickListener(this);
    }

    @Override
    public void update(int position, Object item) {
        // The two-argument form always binds as unselected, and only the adapter's three-argument
        // call can mark a row selected.
        update(position, item, false);
    }

    public void update(int position, Object item, boolean isSelected) {
        update(position, (SponsorWithLogo)item, isSelected);
    }

    /**
     * A null sponsor leaves title and excerpt empty. The item itself must be non-null, since
     * `item.sponsor()` is called right away.
     */
    private void update(int position, SponsorWithLogo item, boolean isSelected) {
        currentItem = item;


        Sponsor sponsor = item.sponsor();

        String title = "";
        String excerpt = "";

        if (sponsor != null) {
            title = sponsor.title();
            excerpt = sponsor.excerpt();
        }

        titleTextView.setText(title);
        excerptTextView.setText(excerpt);

        MediaWithFile logo = item.logo();
        // The logo loads only when the file exists on disk. Otherwise the image is hidden with
        // INVISIBLE rather than GONE, so the row keeps the logo's space and its layout stays the
        // same.
        if(logo != null && logo.mediaFile() != null && logo.mediaFile().exists())
        {
            final File logoFile = logo.mediaFile();
            logoImageView.setVisibility(View.VISIBLE);
            // The image is resized to a square of side `logoSize` and scaled with `centerInside`,
            // so the whole logo fits in the square.
            Picasso.with(itemView.getContext()).load(logoFile).resize(logoSize, logoSize).centerInside().into(logoImageView);
        }else{
            logoImageView.setVisibility(View.INVISIBLE);
        }

        // Both branches set a background because holders are recycled, and skipping one would
        // leave the previous row's state visible.
        if( isSelected )
        {
            BackgroundUtils.setBackground(itemView, selectedBackground);
        }else{
            BackgroundUtils.setBackground(itemView, unselectedBackground);
        }
    }

    @Override
    public void onClick(View v) {
        // `getAdapterPosition` gives the current position at click time, which may differ from the
        // one passed to the last `update`.
        presenter.onSponsorClicked(getAdapterPosition(), currentItem);
    }
}
