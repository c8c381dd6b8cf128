/*
 * The presenter loads a sponsor by id and source type, then drives the view through toolbar,
 * content, button visibility or error calls; the view sends the three button taps back. The view
 * also extends ISponsorFormRedirectView, so the presenter can hand it to the sponsor redirect
 * logic.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.core.webview.TemplateDefaultImgMustacheItem;

/**
 * Contract between the partner details fragment and its presenter.
 */
interface PartnersDetailMvp {

    interface IView extends Mvp.IView, ISponsorFormRedirectView {
        void setupToolbar(String title);
        void displayContent(TemplateDefaultImgMustacheItem content);
        /**
         * Each contact button shows only when it leads somewhere.
         */
        void setContactButtonsVisible(boolean contact, boolean messenger, boolean whatsapp);
        void displayErrorView();
    }

    /**
     * Each click method needs a sponsor loaded by loadSponsor first.
     */
    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadSponsor(String sponsorId, SponsorFormSourceType sourceType);
        void onContactButtonClicked();
        void onMessengerButtonClicked();
        void onWhatsappButtonClicked();
    }
}
