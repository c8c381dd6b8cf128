/*
 * Maps each ad placement to the string resource ids of its ad unit and of its phone and tablet
 * custom templates, plus the ad format value reported to analytics. Callers resolve the ids
 * through Android resources.
 */
package com.jaldevan.balthazar.android.core.ads;

import android.support.annotation.StringRes;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsConstants;

public enum AdsType {

    BANNER(R.string.ads_banner_ad_unit_id, R.string.ads_banner_phone_template_id,
            R.string.ads_banner_tablet_template_id, AnalyticsConstants.DISPLAY_AD_FORMAT_BANNER_VALUE),
    INTERSTITIAL(R.string.ads_interstitial_ad_unit_id, R.string.ads_interstitial_phone_template_id,
            R.string.ads_interstitial_tablet_template_id, AnalyticsConstants.DISPLAY_AD_FORMAT_INTERSTITIAL_VALUE),
    QUIZ(R.string.ads_quiz_ad_unit_id, R.string.ads_quiz_phone_template_id,
            R.string.ads_quiz_tablet_template_id, AnalyticsConstants.DISPLAY_AD_FORMAT_QUIZ_VALUE),
    /**
     * LIST_COURSE_QUIZ, LIST_RESULTS and LIST_TRAINING share the list templates and analytics
     * value and differ only by ad unit, so the analytics format value alone cannot tell them
     * apart.
     */
    LIST_COURSE_QUIZ(R.string.ads_list_course_quiz_ad_unit_id, R.string.ads_list_phone_template_id,
            R.string.ads_list_tablet_template_id, AnalyticsConstants.DISPLAY_AD_FORMAT_LIST_VALUE),
    LIST_RESULTS(R.string.ads_list_results_ad_unit_id, R.string.ads_list_phone_template_id,
            R.string.ads_list_tablet_template_id, AnalyticsConstants.DISPLAY_AD_FORMAT_LIST_VALUE),
    LIST_TRAINING(R.string.ads_list_training_ad_unit_id, R.string.ads_list_phone_template_id,
            R.string.ads_list_tablet_template_id, AnalyticsConstants.DISPLAY_AD_FORMAT_LIST_VALUE);

    /**
     * These are resource ids, not the ids themselves; they must be resolved with getString on a
     * Context before use.
     */
    private final int adUnitIdResId;
    private final int phoneTemplateIdResId;
    private final int tabletTemplateIdResId;
    /**
     * A plain string taken from AnalyticsConstants, passed to analytics as the ad format.
     */
    private final String analyticsValue;

    AdsType(@StringRes int adUnitIdResId, @StringRes int phoneTemplateIdResId,
            @StringRes int tabletTemplateIdResId, String analyticsValue) {
        this.adUnitIdResId = adUnitIdResId;
        this.phoneTemplateIdResId = phoneTemplateIdResId;
        this.tabletTemplateIdResId = tabletTemplateIdResId;
        this.analyticsValue = analyticsValue;
    }

    @StringRes
    public int adUnitIdResId() {
        return adUnitIdResId;
    }

    @StringRes
    public int phoneTemplateIdResId() {
        return phoneTemplateIdResId;
    }

    @StringRes
    public int tabletTemplateIdResId() {
        return tabletTemplateIdResId;
    }

    public String analyticsValue() {
        return analyticsValue;
    }
}
