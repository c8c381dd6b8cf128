/*
 * Shows one native ad as an image in a list row and reports taps. update() reads the ad's
 * Cloudinary id, waits for the image view to be measured if it has no width yet, then builds a
 * sized PNG URL and loads it with Picasso. An empty id cancels any pending load and clears the
 * image. Clicks go to the presenter with the ad last bound.
 */
package com.jaldevan.balthazar.android.ui.ads.adsList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.ads.AdsUtils;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryCropType;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryFormat;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryManager;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.squareup.picasso.Picasso;

public class AdsListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.item_list_ad_imageview)
    ImageView adImageView;

    private final IAdsListPresenter presenter;
    private final AdsType adsType;
    private final boolean isTablet;
    /**
     * Last ad passed to update(), possibly null; onClick hands it to the presenter as is.
     */
    private NativeCustomTemplateAd currentItem;

    private AdsListViewHolder(View itemView, IAdsListPresenter presenter, AdsType adsType, boolean isTablet) {
        super(itemView);
        this.presenter = presenter;
        this.adsType = adsType;
        this.isTablet = isTablet;
        ButterKnife.bind(this, itemView);
    }

    public static AdsListViewHolder newInstance(Context context, ViewGroup parent, IAdsListPresenter presenter, AdsType adsType, boolean isTablet) {
        View contentViewHeader = LayoutInflater.from(context).inflate(R.layout.item_list_ad, parent, false);
        return new AdsListViewHolder(contentViewHeader, presenter, adsType, isTablet);
    }

    public void update(final NativeCustomTemplateAd item) {
        currentItem = item;
        if (item != null) {
            itemView.setOnClickListener(this);

            final CharSequence cloudinaryId = AdsUtils.getCloudinaryId(item);

            if (!TextUtils.isEmpty(cloudinaryId)) {
                int adCurrentWidth = adImageView.getWidth();
                // A width of 0 means the view has not been laid out, and the Cloudinary URL needs
                // a real width.
                if (adCurrentWidth == 0) {
                    // Wait for the image view to be measured before loading the image
                    ViewTreeObserver vto = adImageView.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewTreeObserver vto = adImageView.getViewTreeObserver();
                            // Removed on its first call so the image loads once per wait.
                            vto.removeOnPreDrawListener(this);
                            loadAdImage(cloudinaryId);
                            // Returning false cancels this drawing pass; with the listener gone,
                            // the next pass draws the row.
                            return false;
                        }
                    });
                } else {
                    loadAdImage(cloudinaryId);
                }
            } else {
                // For a recycled holder, an earlier Picasso request could otherwise still fill the
                // image after it is cleared.
                Picasso.with(itemView.getContext()).cancelRequest(adImageView);
                adImageView.setImageDrawable(null);
            }
        } else {
            // Without an ad, taps are ignored rather than reporting a null ad.
            itemView.setOnClickListener(null);
        }
    }

    private void loadAdImage(CharSequence cloudinaryId) {
        Context context = itemView.getContext();
        String adUrl;

        // Tablets pass the width and row height with FILL cropping; phones pass only the width
        // with SCALE.
        if (isTablet) {
            adUrl = CloudinaryManager.getInstance().getUrl(cloudinaryId.toString(), CloudinaryFormat.PNG, adImageView.getWidth(), itemView.getHeight(), CloudinaryCropType.FILL);
        } else {
            adUrl = CloudinaryManager.getInstance().getUrl(cloudinaryId.toString(), CloudinaryFormat.PNG, adImageView.getWidth(), CloudinaryCropType.SCALE);
        }

        Picasso.with(context).load(adUrl).into(adImageView);
    }

    @Override
    public void onClick(View v) {
        presenter.onAdClicked(adsType, currentItem);
    }

}
