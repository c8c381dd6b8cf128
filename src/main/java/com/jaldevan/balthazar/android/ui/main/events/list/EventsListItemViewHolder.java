/*
 * Shows one event row and reports a tap on it to the events list presenter. The row's views are
 * bound and its click listener is set once, in the constructor. update then refreshes the texts
 * and remembers the item, so the same holder can be reused for other events as the list scrolls.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.FormatUtils;

/**
 * Row of one event: title and start; a click opens the event.
 */
class EventsListItemViewHolder extends BaseListViewHolder<EventWithLogo> implements View.OnClickListener {

    @BindView(R.id.item_events_list_title_textview) TextView titleTextView;
    @BindView(R.id.item_events_list_date_textview) TextView dateTextView;

    private final EventsListMvp.IPresenter presenter;
    private EventWithLogo currentItem;

    private EventsListItemViewHolder(View itemView, EventsListMvp.IPresenter presenter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.presenter = presenter;
        itemView.setOnClickListener(this);
    }

    static EventsListItemViewHolder newInstance(Context context, ViewGroup parent, EventsListMvp.IPresenter presenter) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_events_list, parent, false);
        return new EventsListItemViewHolder(itemView, presenter);
    }

    @Override
    public void update(int position, EventWithLogo item) {
        // Stored so that onClick reports the event bound now, not the one the holder first showed.
        currentItem = item;
        Event event = item.event();
        titleTextView.setText(event.title());
        // Without a start date the line is blank. Otherwise the date and the time of dateStart
        // fill the two slots of eventDetail_oneDayWithStartDate_text.
        dateTextView.setText(event.dateStart() == null ? "" : itemView.getContext().getString(
                R.string.eventDetail_oneDayWithStartDate_text,
                FormatUtils.formatDate(event.dateStart()), FormatUtils.formatTime(event.dateStart())));
    }

    @Override
    public void onClick(View v) {
        presenter.onEventClicked(currentItem);
    }
}
