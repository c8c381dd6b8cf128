/*
 * Loads an event from the content datasource, pushes its content, address and register-button
 * state to the view, and handles show-on-map, add-to-calendar and more-info taps. It caches the
 * loaded EventWithLogo, and every action returns early until that cache is set. The register
 * button follows the linked sponsor form and the event URL: with no form it is hidden or
 * relabelled depending on the URL, and with a form an asynchronous progression lookup decides. A
 * tap before completion submits the form and records it as completed, after which later taps open
 * the URL.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.events.Address;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.ui.core.contentCallback.EventCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.EventCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the events details fragment.
 */

class EventsDetailsPresenter extends BasePresenter<EventsDetailsMvp.IView> implements EventsDetailsMvp.IPresenter,
        EventCallbackCaller {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * Null until the first non-null result arrives; a null result later does not clear it.
     */
    private EventWithLogo event;
    /**
     * Last progression received from the asynchronous lookup.
     */
    private SponsorFormProgression formProgression;

    EventsDetailsPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void loadEvent(String eventId) {
        // The page view is sent before the fetch, so it is recorded even if loading fails.
        analyticsManager.sendPage(AnalyticsPage.EVENT_DETAIL, eventId);
        // EventCallback delivers the result to onGetEventCompleted through the EventCallbackCaller
        // interface.
        contentDatasource.getEvent(eventId, new EventCallback(this));
    }

    @Override
    public void onAddressClicked() {
        if (event == null) {
            return;
        }
        // The address is optional; without one no map intent is launched.
        Address addressValue = event.event().address();
        if (addressValue != null) {
            String addressText = getAddressString(addressValue);
            view.launchViewLocationIntent(addressText);
        }
    }

    @Override
    public void onAddToCalendarButtonClicked() {
        if (event == null) {
            return;
        }
        Event localEvent = event.event();
        // A missing address becomes an empty string, and the dates are passed as they are.
        view.launchAddToCalendarIntent(
                localEvent.title(),
                localEvent.dateStart(),
                localEvent.dateEnd(),
                getAddressString(localEvent.address())
        );
    }

    @Override
    public void onMoreInfosButtonClicked() {
        if (event == null) {
            return;
        }
        Event localEvent = event.event();

        // Tracked on every tap once loaded, before any branching.
        AnalyticsUtils.trackSuscribeEvent(analyticsManager, localEvent);
        // An event without a linked form only opens its URL, if one is set.
        if (TextUtils.isEmpty(localEvent.linkedFormId())) {
            if (!TextUtils.isEmpty(localEvent.url())) {
                view.launchUrlIntent(localEvent.url());
            }
            return;
        }
        // This overload returns the progression directly, and a null result counts as not
        // completed.
        SponsorFormProgression progression = contentDatasource.getProgressionForSponsorForm(localEvent.linkedFormId(), SponsorFormSourceType.EVENT, localEvent.id());
        // No progression or any status other than COMPLETED submits the form; a completed one
        // opens the URL if set, otherwise the tap does nothing.
        if (progression == null || progression.status() != SponsorFormProgressionStatus.COMPLETED) {
            sendSponsorForm(localEvent);
        } else {
            if (!TextUtils.isEmpty(localEvent.url())) {
                view.launchUrlIntent(localEvent.url());
            }
        }

    }

    /**
     * Submits with an empty values map, then records COMPLETED locally right away, so the next tap
     * takes the URL branch.
     */
    private void sendSponsorForm(@NonNull Event localEvent) {
        Map<String, Object> formWSValues = new HashMap<>();
        contentDatasource.submitSponsorForm(localEvent.linkedFormId(), SponsorFormSourceType.EVENT, localEvent.id(), formWSValues);
        contentDatasource.setNewSponsorFormProgression(localEvent.linkedFormId(), SponsorFormSourceType.EVENT, localEvent.id(), SponsorFormProgressionStatus.COMPLETED);
        view.onSendFormCompleted();

        // Same button rule as getSponsorFormProgression: an empty URL hides the button, otherwise
        // it is relabelled as details.
        if (com.jaldevan.balthazar.android.core.utils.TextUtils.isEmpty(localEvent.url())) {
            view.hideRegisterButton();
        } else {
            view.setRegisterButtonAsDetails();
        }
    }

    @Override
    public void refreshSponsorFormProgression() {
        // Does nothing before the first event has loaded.
        if (this.event != null) {
            getSponsorFormProgression(event.event());
        }
    }

    @Override
    public void onGetEventCompleted(EventWithLogo event) {
        // A null result is ignored, and the view keeps whatever it showed before.
        if (event != null) {
            this.event = event;
            Event localEvent = event.event();
            view.displayEventContent(localEvent.content());

            Address addressValue = localEvent.address();
            if (addressValue == null) {
                view.hideAddress();
            } else {
                // Builds a two-line header, "street" then "zip city"; the country is left out
                // here, unlike getAddressString.
                StringBuilder address = new StringBuilder(addressValue.streetAddress());
                address.append("\n")
                        .append(addressValue.zipCode())
                        .append(" ")
                        .append(addressValue.cityName());
                view.setAddressText(address.toString());
            }
            getSponsorFormProgression(localEvent);
        }
    }

    private void getSponsorFormProgression(Event localEvent) {
        // With no linked form the button depends only on the URL; with one, the state waits for
        // the progression lookup.
        String formId = localEvent.linkedFormId();
        if (com.jaldevan.balthazar.android.core.utils.TextUtils.isEmpty(formId)) {
            if (com.jaldevan.balthazar.android.core.utils.TextUtils.isEmpty(localEvent.url())) {
                view.hideRegisterButton();
            } else {
                view.setRegisterButtonAsDetails();
            }

        } else {
            // This overload answers through the callback, which ends in
            // onGetSponsorProgressionCompleted.
            contentDatasource.getProgressionForSponsorForm(formId, SponsorFormSourceType.EVENT, localEvent.id(), new GetSponsorFormProgressionCallback(this));
        }
    }

    /**
     * Only a completed progression changes the button; otherwise it keeps its current label. A
     * missing event or URL counts as an empty URL and hides the button.
     */
    private void onGetSponsorProgressionCompleted(SponsorFormProgression formProgression) {
        this.formProgression = formProgression;
        if (SponsorUtils.isSponsorFormCompleted(formProgression)) {
            String redirectUrl = null;
            if (event != null) {
                Event localEvent = event.event();
                if (localEvent != null) {
                    redirectUrl = localEvent.url();
                }
            }
            if (com.jaldevan.balthazar.android.core.utils.TextUtils.isEmpty(redirectUrl)) {
                view.hideRegisterButton();
            } else {
                view.setRegisterButtonAsDetails();
            }
        }
    }

    private String getAddressString(Address address) {
        // Joins street, zip code, city and country with single spaces, giving "street zip city
        // country" for the map and calendar intents.
        return address != null ? String.format("%s %s %s %s", address.streetAddress(), address.zipCode(),
                address.cityName(), address.countryName())
                : "";
    }

    /**
     * Holds the presenter weakly; if it has been collected before the lookup answers, the result
     * is dropped.
     */
    private static class GetSponsorFormProgressionCallback implements ContentCallback<SponsorFormProgression> {

        private final WeakReference<EventsDetailsPresenter> callerWeak;

        private GetSponsorFormProgressionCallback(EventsDetailsPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(SponsorFormProgression content) {
            EventsDetailsPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetSponsorProgressionCompleted(content);
            }
        }
    }

}
