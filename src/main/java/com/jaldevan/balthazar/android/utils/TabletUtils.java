package com.jaldevan.balthazar.android.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.jaldevan.balthazar.android.R;

public class TabletUtils {

    private TabletUtils() {
    }

    /**
     * True on screens of 600dp and more (values-sw600dp).
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Phones stay in portrait; tablets follow the device.
     */
    public static int getRequestedOrientation(Context context) {
        return isTablet(context) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Three columns on tablets, one on phones, as the list adapters lay out.
     */
    public static int getDefaultListSpanCount(boolean isTablet) {
        return isTablet ? 3 : 1;
    }
}
