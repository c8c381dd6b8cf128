/*
 * Builds a list whose row 0 is always the calendar and whose later rows are the events of the
 * chosen day. Both view holder types receive the presenter, so taps go straight to it. The adapter
 * itself only holds the data and maps positions.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The calendar row first, then the events of the selected day.
 */
class EventsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_CALENDAR = 0;
    private static final int VIEW_TYPE_EVENT = 1;

    private final EventsListMvp.IPresenter presenter;
    private List<Date> dateWithEventsList = new ArrayList<>();
    private List<EventWithLogo> itemList = new ArrayList<>();

    EventsListAdapter(EventsListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    void setDateWithEventsList(List<Date> dateWithEventsList) {
        this.dateWithEventsList = dateWithEventsList;
        notifyDataSetChanged();
    }

    /**
     * Null (a day without events) empties the list below the calendar.
     */
    void setItemList(List<EventWithLogo> itemList) {
        // Keeping a non-null list lets getItemCount and onBindViewHolder use it without checks.
        this.itemList = itemList != null ? itemList : new ArrayList<EventWithLogo>();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CALENDAR) {
            return EventsListCalendarViewHolder.newInstance(parent.getContext(), parent, presenter);
        }
        return EventsListItemViewHolder.newInstance(parent.getContext(), parent, presenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Event rows are shifted by one for the calendar: position 1 shows itemList[0], and
        // position 3 shows itemList[2].
        if (holder instanceof EventsListCalendarViewHolder) {
            ((EventsListCalendarViewHolder) holder).update(position, dateWithEventsList);
        } else {
            ((EventsListItemViewHolder) holder).update(position, itemList.get(position - 1));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_CALENDAR : VIEW_TYPE_EVENT;
    }

    @Override
    public int getItemCount() {
        // One extra row for the calendar: three events give four rows, and no events still give
        // the calendar row alone.
        return itemList.size() + 1;
    }
}
