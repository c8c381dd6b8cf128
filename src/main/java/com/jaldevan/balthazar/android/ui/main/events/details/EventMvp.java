package com.jaldevan.balthazar.android.ui.main.events.details;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.Date;

/**
 * Contract between the event activity, which shows the event's title and dates in its toolbar, and
 * its presenter.
 */
interface EventMvp {

    interface IView extends Mvp.IView {
        void setToolbarInfos(String title, Date dateStart, Date dateEnd);
        void displayContentView();
        void hideContentView();
        void displayErrorView();
        void hideErrorView();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadEvent(String eventId);
    }
}
