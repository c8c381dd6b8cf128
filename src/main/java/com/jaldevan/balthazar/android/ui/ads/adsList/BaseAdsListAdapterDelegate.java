package com.jaldevan.balthazar.android.ui.ads.adsList;

import com.jaldevan.balthazar.android.utils.TabletUtils;

/**
 * Delegate laid out on the default list grid, one span per item.
 */
public abstract class BaseAdsListAdapterDelegate<T> implements AdsListAdapterDelegate<T> {

    @Override
    public int getSpanCount(boolean isTabletDevice) {
        return TabletUtils.getDefaultListSpanCount(isTabletDevice);
    }

    @Override
    public int getSpanSize(boolean isTabletDevice, int itemPosition, T item) {
        return 1;
    }
}
