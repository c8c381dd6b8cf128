/*
 * Binds one partner row in a list: update accepts any item but only renders SponsorWithLogo
 * entries, filling the title and excerpt text and loading the logo file through Picasso at a
 * square size read from resources. If Picasso reports an error, the same file is decoded with
 * BitmapUtils instead. The last bound item is kept so that a click anywhere on the row is reported
 * to the presenter. Rows are created through newInstance, which inflates the row layout.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

class PartnersListViewHolder
        extends BaseListViewHolder<Object>
implements View.OnClickListener {

    /**
     * Receives the sponsor of this row when the row is clicked.
     */
    private final PartnersListMvp.IPresenter presenter;
    /**
     * Logo edge in pixels from R.dimen.partner_list_logo_size, used as both width and height for
     * the Picasso resize and for the fallback decode.
     */
    private final int logoSize;

    /**
     * Replaced on every update, so onClick reports the sponsor currently shown even after the
     * holder has been rebound to another item.
     */
    private SponsorWithLogo currentItem;
    @BindView(R.id.item_partners_list_logo_imageview) ImageView logoImageView;
    @BindView(R.id.item_partners_list_title_textview) TextView titleTextView;
    @BindView(R.id.item_partners_list_excerpt_textview) TextView excerptTextView;

    private PartnersListViewHolder(View itemView, PartnersListMvp.IPresenter presenter) {
        super(itemView);

        // Binding must happen before any update call, since update writes straight into the bound
        // views.
        ButterKnife.bind(this, itemView);
        this.presenter = presenter;
        // The whole row is clickable, not just the logo or the title.
        itemView.setOnClickListener(this);
        logoSize = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.partner_list_logo_size);
    }

    static PartnersListViewHolder newInstance(Context context, ViewGroup parent, PartnersListMvp.IPresenter presenter) {
        // Inflated with attachToRoot false so the list attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_partners_list, parent, false);
        return new PartnersListViewHolder(itemView, presenter);
    }

    @Override
    public void update(int position, Object item) {
        // Items of any other type are ignored and leave the row showing whatever it last
        // displayed.
        if (item instanceof SponsorWithLogo) {
            update(position, (SponsorWithLogo)item);
        }
    }

    private void update(int position, SponsorWithLogo item) {
        currentItem = item;

        Sponsor sponsor = item.sponsor();
        // Empty strings are shown when the sponsor is missing, so text left over from a previous
        // binding is cleared.
        String title = "";
        String excerpt = "";
        if (sponsor != null) {
            title = sponsor.title();
            excerpt = sponsor.excerpt();
        }
        titleTextView.setText(title);
        excerptTextView.setText(excerpt);

        MediaWithFile logo = item.logo();
        // The logo is shown only when a media record exists and its file is present on disk;
        // otherwise the image view becomes invisible, which keeps its space in the layout.
        if (logo != null && logo.mediaFile() != null && logo.mediaFile().exists()) {
            final File logoFile = logo.mediaFile();

            logoImageView.setVisibility(View.VISIBLE);

            // centerInside scales the image to fit within a logoSize square while keeping its
            // aspect ratio.
            Picasso.with(itemView.getContext())
                   .load(logoFile)
                   .resize(logoSize, logoSize)
                   .centerInside()
                   .into(logoImageView, new Callback() {
                       @Override
                       public void onSuccess() {
                       }

                       @Override
                       public void onError() {
                           // The fallback decodes the same file at the same target size and sets
                           // the bitmap directly.
                           loadBitmapFallback(logoFile);
                       }
                   });

        } else {
            logoImageView.setVisibility(View.INVISIBLE);
        }
    }

    private void loadBitmapFallback(File logoFile) {
        Bitmap logoBitmap = BitmapUtils.readBitmapFromFile(logoFile, logoSize, logoSize);
        logoImageView.setImageBitmap(logoBitmap);
    }

    @Override
    public void onClick(View v) {
        // currentItem is whatever update last stored for this row.
        presenter.onPartnerClicked(currentItem);
    }
}
