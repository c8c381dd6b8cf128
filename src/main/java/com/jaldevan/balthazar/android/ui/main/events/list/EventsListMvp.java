/*
 * Sets the contract between the events-list screen and its presenter. The view receives the days
 * with events, one day's events, the month label, month scroll requests, navigation to an event
 * and toolbar setup. The presenter also loads a category, and it receives day selections, event
 * clicks, month button taps and month scrolls.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.Date;
import java.util.List;

interface EventsListMvp {
    interface IView extends Mvp.IView {
        /**
         * The presenter sends one date per day that has at least one event, in ascending order.
         */
        void initCalendar(List<Date> dateWithEventsList);
        void displayEventList(List<EventWithLogo> eventList);
        void launchEventDetailsScreen(Event event);
        void setCalendarMonthText(String monthText);
        void showPreviousMonth();
        void showNextMonth();
        void setupToolbar(String title, boolean showBackButton);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
        void onDateSelected(Date dateSelected);
        void onEventClicked(EventWithLogo clickedEvent);
        void onPreviousMonthButtonClicked();
        void onNextMonthButtonClicked();
        void onMonthScroll(Date firstDayOfNewMonth);
    }
}
