/*
 * Interleaves native template ads among a delegate's items, one after every adInterval items.
 * setItemList and setAdInterval recompute how many ads the item count allows and request the
 * missing ones from AdsManager. Each loaded ad returns through NativeAdLoaderCallback into addAd,
 * which appends it and inserts its row. Ad slots are derived from adInterval and the ads already
 * loaded, so a slot whose ad has not arrived is rendered as a regular item.
 */
package com.jaldevan.balthazar.android.ui.ads.adsList;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdLoaderCallback;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdsListAdapter<T> extends RecyclerView.Adapter {

    /**
     * Reserved view type for ad rows; getItemViewType throws if the delegate returns this value.
     */
    private static final int ADS_VIEW_TYPE = 666;

    private final AdsManager adsManager;
    private final AdsListAdapterDelegate<T> delegate;
    private final IAdsListPresenter presenter;
    private final AdsType adsType;
    private final boolean isTabletDevice;

    // One ad is shown after every 4 items by default
    private int adInterval = 4;

    private List<T> itemList = new ArrayList<>();
    private List<NativeCustomTemplateAd> adsList = new ArrayList<>();

    public AdsListAdapter(AdsManager adsManager, AdsListAdapterDelegate<T> delegate, IAdsListPresenter presenter, AdsType adsType, boolean isTabletDevice) {
        this.adsManager = adsManager;
        this.delegate = delegate;
        this.presenter = presenter;
        this.adsType = adsType;
        this.isTabletDevice = isTabletDevice;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows get an AdsListViewHolder; other rows go to the delegate, and with no delegate
        // null is returned.
        if (viewType == ADS_VIEW_TYPE) {
            return AdsListViewHolder.newInstance(parent.getContext(), parent, presenter, adsType, isTabletDevice);
        } else if (delegate != null) {
            return delegate.onCreateViewHolder(parent, viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isAdPosition(position)) {
            ((AdsListViewHolder)holder).update(getTemplateAd(position));
        } else if (delegate != null) {
            int itemPosition = getItemPosition(position);
            delegate.onBindViewHolder(holder, itemPosition, itemList.get(itemPosition));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (isAdPosition(position)) {
            viewType = ADS_VIEW_TYPE;
        } else if (delegate != null) {
            int itemPosition = getItemPosition(position);
            viewType = delegate.getItemViewType(itemPosition, itemList.get(itemPosition));

            if (viewType == ADS_VIEW_TYPE) {
                throw new IllegalArgumentException("View type " + ADS_VIEW_TYPE + " is reserved and can not be used with this adapter.");
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return itemList.size() + adsList.size();
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
        // A null list becomes an empty one, so later size() and get() calls need no null check.
        if (this.itemList == null) {
            this.itemList = new ArrayList<>();
        }
        updateAdsList();
        notifyDataSetChanged();
    }

    public void setAdInterval(int adInterval) {
        this.adInterval = adInterval;
        updateAdsList();
        notifyDataSetChanged();
    }

    private void updateAdsList() {
        // Update ads
        int itemListSize = itemList.size();
        // Target ad count is items / adInterval, e.g. 10 items at interval 4 gives 2 ads; a zero
        // or negative interval gives 0 and every ad is removed.
        int numberOfAds = 0;
        if (adInterval > 0) {
            numberOfAds = itemListSize / adInterval;
        }
        int currentAdsNumber = adsList.size();
        if (currentAdsNumber < numberOfAds) {
            int numberOfAdsToAdd = numberOfAds - currentAdsNumber;
            // Each missing ad is a separate asynchronous load, and the count includes only ads
            // already loaded, not loads in flight.
            for(int i=0; i<numberOfAdsToAdd; i++) {
                adsManager.loadAd(adsType, isTabletDevice, new NativeAdLoaderCallback(this));
            }
        } else if (currentAdsNumber > numberOfAds) {
            int numberOfAddsToRemove = currentAdsNumber - numberOfAds;
            for(int i=0; i<numberOfAddsToRemove; i++) {
                // Extra ads are dropped from the end, so the earliest slots keep theirs.
                adsList.remove(adsList.size() - 1);
            }
        }
    }

    private void addAd(NativeCustomTemplateAd nativeCustomTemplateAd) {
        // Add new ad only if adapter item list size is greater than ad position
        int oldAdsListSize = adsList.size();
        // The next ad lands at (adInterval+1)*k + adInterval for k loaded ads: 4, then 9, at
        // interval 4. It is kept only if that position fits the current row count; with 0 ads and
        // 3 items, 4 > 3 and the ad is discarded.
        int insertedAdPosition = (adInterval + 1) * oldAdsListSize + adInterval;
        if (insertedAdPosition <= adsList.size() + itemList.size()) {
            adsList.add(nativeCustomTemplateAd);
            notifyItemInserted(insertedAdPosition);
            presenter.trackDisplayAdEvent(adsType);
            nativeCustomTemplateAd.recordImpression();
        }
    }

    private boolean isAdPosition(int position) {
        // A slot matches position % (adInterval+1) == adInterval and counts only once ad index
        // position/(adInterval+1) is loaded; position 9 at interval 4 needs two ads. The zero
        // check stops every position matching when the modulus is 1.
        return (adInterval != 0 && position > 0 && (position % (adInterval + 1)) == adInterval)
                && (adsList != null && adsList.size() > position / (adInterval + 1));
    }

    // Return the real position of data linked to the adapter (without consider ad position)
    private int getItemPosition(int position) {
        // Ad rows map to -1, so callers check isAdPosition before indexing itemList.
        if (isAdPosition(position)) {
            // Oops !! an ad is displayed here ... no data linked to this position
            position = -1;
        } else if (adInterval != 0 && position >= adInterval) {
            // If ads are currently displayed between this position and the beginning ... remove their position
            int nbAds = position / (adInterval + 1);

            // One is subtracted per ad slot before this position, capped at the loaded ads: at
            // interval 4 with 2 ads, position 7 gives item 6 and position 10 gives item 8.
            int actualAdsListSize = adsList != null ? adsList.size() : 0;
            if (nbAds > actualAdsListSize) {
                nbAds = actualAdsListSize;
            }

            position -= nbAds;

            // Also, if ads are going to be displayed after ... but not loaded yet reduce the position too to keep the list consistent
            int itemListSize = itemList != null ? itemList.size() : 0;
            if (position >= itemListSize) {
                position = itemListSize;
            }
        }
        return position;
    }

    private NativeCustomTemplateAd getTemplateAd(int position) {
        NativeCustomTemplateAd nativeAd = null;
        if (isAdPosition(position)) {
            // Position 9 at interval 4 reads adsList index 1.
            int adIndex = position / (adInterval + 1);
            int adsListSize = adsList != null ? adsList.size() : 0;
            if (adIndex >= adsListSize) {
                adIndex = adsListSize;
            }
            nativeAd = adsList.get(adIndex);
        }
        return nativeAd;
    }

    public int getSpanCount() {
        // Without a delegate the column count falls back to the TabletUtils default.
        return delegate != null ? delegate.getSpanCount(isTabletDevice) : TabletUtils.getDefaultListSpanCount(isTabletDevice);
    }

    public int getSpanSize(int position) {
        int spanSize = 1;
        if (delegate != null && !isAdPosition(position)) {
            int itemPosition = getItemPosition(position);
            spanSize = delegate.getSpanSize(isTabletDevice, itemPosition, itemList.get(itemPosition));
        }
        return spanSize;
    }

    /**
     * Holds the adapter weakly so a pending ad load does not keep it reachable; if it was
     * collected, the loaded ad is dropped.
     */
    private static class NativeAdLoaderCallback implements AdLoaderCallback {
        private final WeakReference<AdsListAdapter> adapterWeak;

        private NativeAdLoaderCallback(AdsListAdapter adapter) {
            adapterWeak = new WeakReference<>(adapter);
        }
        @Override
        public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
            AdsListAdapter adapter = adapterWeak.get();
            if (adapter != null) {
                adapter.addAd(nativeCustomTemplateAd);
            }
        }
        @Override
        public void onAdFailedToLoad() {
            // Nothing to do
        }
    }
}
