/*
 * loadSponsor fixes the source type and asks the datasource for the sponsor. The answer comes back
 * through a SponsorCallback that holds the presenter weakly, so a collected presenter is never
 * called. onSponsorLoaded stores the sponsor, reports the page to analytics and fills the view, or
 * shows only the error view when the result is null. The three click handlers all go through
 * redirect, which passes the sponsor's form id, the button's source type and link, the stored form
 * progression and the view to SponsorUtils. The click handlers need a loaded sponsor.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.ui.core.webview.TemplateDefaultImgMustacheItem;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;

/**
 * Shows a sponsor (logo over its content). Each contact button leads to the sponsor's form, for
 * the button's source, until that form is completed, and then to the button's link.
 */
class PartnersDetailPresenter extends BasePresenter<PartnersDetailMvp.IView> implements PartnersDetailMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * Null until a non-null sponsor has been loaded.
     */
    private Sponsor sponsor;
    /**
     * Source type for the contact button only; the Messenger and WhatsApp buttons use their own
     * types.
     */
    private SponsorFormSourceType sourceType;

    PartnersDetailPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
    }

    /**
     * A null source type (deep link) counts as SPONSOR.
     */
    @Override
    public void loadSponsor(String sponsorId, SponsorFormSourceType sourceType) {
        this.sourceType = sourceType != null ? sourceType : SponsorFormSourceType.SPONSOR;
        contentDatasource.getSponsor(sponsorId, new SponsorCallback(this));
    }

    /**
     * A null result shows the error view and returns before sponsor is set or analytics sent.
     */
    private void onSponsorLoaded(SponsorWithLogo sponsorWithLogo) {
        if (sponsorWithLogo == null) {
            view.displayErrorView();
            return;
        }
        sponsor = sponsorWithLogo.sponsor();
        analyticsManager.sendPage(AnalyticsPage.PARTNER_DETAILS, sponsor.title());
        view.setupToolbar(sponsor.title());

        String logoPath = "";
        MediaWithFile logo = sponsorWithLogo.logo();
        if (logo != null && logo.mediaFile() != null && logo.mediaFile().exists()) {
            logoPath = "file://" + logo.mediaFile().getAbsolutePath();
        }
        view.displayContent(TemplateDefaultImgMustacheItem.create(logoPath, sponsor.content() != null ? sponsor.content() : ""));
        // The contact button shows when there is a linked form or a url, so a form id with no url
        // still shows it. Messenger and WhatsApp each need their own url.
        view.setContactButtonsVisible(!TextUtils.isEmpty(sponsor.linkedFormId()) || !TextUtils.isEmpty(sponsor.url()),
                !TextUtils.isEmpty(sponsor.messengerUrl()), !TextUtils.isEmpty(sponsor.whatsappUrl()));
    }

    @Override
    public void onContactButtonClicked() {
        // Uses the source type fixed in loadSponsor, which is SPONSOR when none was given.
        redirect(sourceType, sponsor.url());
    }

    @Override
    public void onMessengerButtonClicked() {
        redirect(SponsorFormSourceType.MESSENGER, sponsor.messengerUrl());
    }

    @Override
    public void onWhatsappButtonClicked() {
        redirect(SponsorFormSourceType.WHATSAPP, sponsor.whatsappUrl());
    }

    @SuppressWarnings("deprecation")
    private void redirect(SponsorFormSourceType type, String url) {
        // All three buttons share the sponsor's one linked form; only the source type and link
        // differ.
        String formId = sponsor.linkedFormId();
        // The form progression is read anew on each click, for this form, type and sponsor.
        SponsorUtils.onSponsorRedirect(formId, type, sponsor.id(), url,
                contentDatasource.getProgressionForSponsorForm(formId, type, sponsor.id()), view);
    }

    private static class SponsorCallback implements ContentCallback<SponsorWithLogo> {

        /**
         * Weak, so a pending load does not keep the presenter alive.
         */
        private final WeakReference<PartnersDetailPresenter> callerWeak;

        private SponsorCallback(PartnersDetailPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(SponsorWithLogo content) {
            // The reference is null once the presenter has been collected, and the result is then
            // dropped.
            PartnersDetailPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onSponsorLoaded(content);
            }
        }
    }
}
