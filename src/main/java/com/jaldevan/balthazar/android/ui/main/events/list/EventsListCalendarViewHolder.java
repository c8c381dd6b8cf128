/*
 * Shows a month calendar as a row of the events list, marks the days that have events, and passes
 * calendar taps and swipes on to the presenter. The constructor binds the calendar view and at
 * once reports the month on screen, which gives the presenter the month label's first value.
 * update redraws the event markers and registers the holder as the calendar's listener, so day
 * taps and month swipes reach the presenter only after update has run once. showPreviousMonth and
 * showNextMonth scroll the calendar when the fragment asks.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.jaldevan.balthazar.android.R;

import java.util.Date;
import java.util.List;

class EventsListCalendarViewHolder extends RecyclerView.ViewHolder implements CompactCalendarView.CompactCalendarViewListener {

    private final EventsListMvp.IPresenter presenter;

    @BindView(R.id.item_events_list_calendar_view)
    CompactCalendarView calendarView;

    public EventsListCalendarViewHolder(View itemView, EventsListMvp.IPresenter presenter) {
        super(itemView);
        // calendarView stays null until this binding runs, so it must come before the calendar
        // setup below.
        ButterKnife.bind(this, itemView);
        this.presenter = presenter;

        // Init calendar
        calendarView.setUseThreeLetterAbbreviation(true);
        // The listener is not set yet, so the presenter is called directly to give the month label
        // its first text.
        this.presenter.onMonthScroll(calendarView.getFirstDayOfCurrentMonth());
    }

    static EventsListCalendarViewHolder newInstance(Context context, ViewGroup parent, EventsListMvp.IPresenter presenter) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_events_list_calendar, parent, false);
        return new EventsListCalendarViewHolder(itemView, presenter);
    }

    /**
     * position is not read; the given date list replaces every marker on the calendar.
     */
    public void update(int position, List<Date> dateWithEventsList) {
        Context context = itemView.getContext();

        // Update the calendar with the new events
        calendarView.removeAllEvents();

        final int dateListSize = dateWithEventsList.size();
        final int eventColor = ContextCompat.getColor(context, R.color.colorGreen);

        for (int i = 0; i < dateListSize; i++) {
            // Each date becomes one green marker at that date's millisecond time, so a list of
            // three dates gives three markers.
            calendarView.addEvent(new Event(eventColor, dateWithEventsList.get(i).getTime()), true);
        }

        // Calendar events
        calendarView.setListener(this);
    }

    public void showPreviousMonth() {
        calendarView.scrollLeft();
    }

    public void showNextMonth() {
        calendarView.scrollRight();
    }

    @Override
    public void onDayClick(Date dateClicked) {
        presenter.onDateSelected(dateClicked);
    }

    @Override
    public void onMonthScroll(Date firstDayOfNewMonth) {
        presenter.onMonthScroll(firstDayOfNewMonth);
    }
}
