/*
 * Contract between the events details fragment and its presenter: the presenter drives the screen
 * through IView, and the fragment forwards its lifecycle and clicks through IPresenter. IView also
 * takes on the sponsor-form redirect view contract.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.Date;

/**
 * MVP of the events details fragment.
 */

interface EventsDetailsMvp {

    interface IView extends Mvp.IView, ISponsorFormRedirectView {
        void displayEventContent(String eventContent);
        void setAddressText(String address);
        void hideAddress();
        void launchViewLocationIntent(String address);
        void launchAddToCalendarIntent(String title, Date startDate, Date endDate, String address);
        void setRegisterButtonAsDetails();
        void hideRegisterButton();
        /**
         * Confirms to the user that the sponsor form was sent.
         */
        void onSendFormCompleted();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadEvent(String eventId);
        void onAddressClicked();
        void onAddToCalendarButtonClicked();
        /**
         * Meant for each resume; does nothing until an event is loaded.
         */
        void refreshSponsorFormProgression();
        void onMoreInfosButtonClicked();
    }

}
