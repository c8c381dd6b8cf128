/*
 * Asks the content datasource for one event. When EventCallback reports back through
 * onGetEventCompleted, the activity is switched between its content view and its error view. A
 * found event also fills the toolbar with its title and its start and end dates.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.ui.core.contentCallback.EventCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.EventCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

/**
 * Loads the event for the toolbar; an unknown event gives the error view instead of the content.
 */
class EventPresenter extends BasePresenter<EventMvp.IView> implements EventMvp.IPresenter, EventCallbackCaller {

    private final IContentDatasource contentDatasource;

    EventPresenter(IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void loadEvent(String eventId) {
        contentDatasource.getEvent(eventId, new EventCallback(this));
    }

    @Override
    public void onGetEventCompleted(EventWithLogo content) {
        if (content == null) {
            // Each branch hides one view before showing the other, so exactly one of the two is
            // left showing.
            view.hideContentView();
            view.displayErrorView();
        } else {
            Event event = content.event();
            view.setToolbarInfos(event.title(), event.dateStart(), event.dateEnd());
            view.hideErrorView();
            view.displayContentView();
        }
    }
}
