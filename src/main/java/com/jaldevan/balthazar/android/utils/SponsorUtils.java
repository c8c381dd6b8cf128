/*
 * Decides where a sponsored ad or sponsor link sends the user, and requests the sponsor form
 * progression that drives the choice. The request goes to the content datasource, keyed by the
 * ad's sponsor id, source type AD and the ad's template id. By default the answer goes to a
 * SponsorFormProgressionAdClickedCallback built from the same datasource, ad and view. With a
 * progression at hand, onSponsorRedirect chooses between the sponsor screen, the ad's own click
 * and the sponsor form screen. A form counts as done only when its status is COMPLETED.
 */
package com.jaldevan.balthazar.android.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsUtils;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SponsorFormProgressionAdClickedCallback;

public class SponsorUtils {

    private SponsorUtils() {
    }

    public static void getAdSponsorFormProgression(IContentDatasource contentDatasource,
                                                   ISponsorFormRedirectView view,
                                                   NativeCustomTemplateAd templateAd) {
        // Supplies the default callback, so callers need to pass only the datasource, view and ad.
        getAdSponsorFormProgression(contentDatasource,
                view,
                templateAd,
                new SponsorFormProgressionAdClickedCallback(contentDatasource, templateAd, view));
    }

    public static void getAdSponsorFormProgression(IContentDatasource contentDatasource,
                                                   ISponsorFormRedirectView view,
                                                   NativeCustomTemplateAd adClicked,
                                                   ContentCallback<SponsorFormProgression> callback) {
        // Passes the CharSequence id from AdsUtils as it is, not the String made by getSponsorId.
        // Nothing is returned, so any progression reaches the caller only through callback.
        contentDatasource.getProgressionForSponsorForm(AdsUtils.getSponsorId(adClicked),
                SponsorFormSourceType.AD,
                adClicked.getCustomTemplateId(),
                callback);
    }

    /**
     * @deprecated {@link #onSponsorRedirect(IContentDatasource, NativeCustomTemplateAd, SponsorFormProgression, ISponsorFormRedirectView)} must be used instead
     */
    @Deprecated
    public static void onSponsorRedirect(String sponsorFormId,
                                         SponsorFormSourceType sourceType,
                                         String sourceId,
                                         String redirectUrl,
                                         SponsorFormProgression formProgression,
                                         ISponsorFormRedirectView view) {
        // Acts only when there is a form id or a redirect URL; with neither, nothing happens. A
        // completed progression, or a missing form id, opens redirectUrl; otherwise the form
        // screen opens with the given source type and source id.
        if (!TextUtils.isEmpty(sponsorFormId) || !TextUtils.isEmpty(redirectUrl)) {
            if (isSponsorFormCompleted(formProgression)) {
                view.launchUrlIntent(redirectUrl);
            } else if (TextUtils.isEmpty(sponsorFormId)) {
                view.launchUrlIntent(redirectUrl);
            } else {
                view.launchSponsorFormScreen(
                        sponsorFormId,
                        sourceType,
                        sourceId);
            }
        }
    }

    @Nullable
    private static String getSponsorId(@NonNull NativeCustomTemplateAd templateAd) {
        CharSequence id = AdsUtils.getSponsorId(templateAd);
        // Turns the CharSequence from AdsUtils into a String and keeps null as null, so
        // TextUtils.isEmpty can test the result.
        return id != null ? id.toString() : null;
    }

    @Nullable
    private static String getSponsorInfoId(@NonNull NativeCustomTemplateAd templateAd) {
        CharSequence id = AdsUtils.getSponsorInfoId(templateAd);
        // Same conversion as getSponsorId, for the sponsor info id.
        return id != null ? id.toString() : null;
    }

    public static void onSponsorRedirect(IContentDatasource contentDatasource,
                                         NativeCustomTemplateAd templateAd,
                                         SponsorFormProgression formProgression,
                                         ISponsorFormRedirectView view) {
        final String sponsorId = getSponsorId(templateAd);
        final String sponsorInfoId = getSponsorInfoId(templateAd);

        // The checks run in priority order. A sponsor info id the datasource knows wins, even when
        // the form is already completed. Only after that does a completed form send the user
        // through the ad's own click, and only after that does a sponsor id open the form screen
        // with the ad's template id as source.
        if (!TextUtils.isEmpty(sponsorInfoId) && contentDatasource.hasSponsor(sponsorInfoId)) {
            view.launchSponsorScreen(sponsorInfoId, SponsorFormSourceType.AD);
        } else if (isSponsorFormCompleted(formProgression)) {
            //Redirect to url
            templateAd.performClick(AdsUtils.getClickedAsset());
        } else if (!TextUtils.isEmpty(sponsorId)) {
            //Redirect to form
            view.launchSponsorFormScreen(
                    sponsorId,
                    SponsorFormSourceType.AD,
                    templateAd.getCustomTemplateId());
        } else { // no sponsor form, fall back to the ad click
            // With no sponsor id and a null or uncompleted progression, the ad's own click is
            // performed, just as in the completed case.
            templateAd.performClick(AdsUtils.getClickedAsset());
        }
    }

    public static boolean isSponsorFormCompleted(SponsorFormProgression formProgression) {
        // A null progression, or any status other than COMPLETED, counts as not completed. Calling
        // equals on the constant makes a null status give false instead of throwing.
        return formProgression != null && SponsorFormProgressionStatus.COMPLETED.equals(formProgression.status());
    }

}
