/*
 * A fragment that shows one category's events as a list headed by a calendar, and acts as the view
 * for the events-list presenter. onCreate reads the category id from the arguments and
 * onCreateView binds the views. onViewCreated then builds the adapter and asks the presenter to
 * load the category. The presenter answers through the view methods here, which pass calendar
 * dates and events on to the adapter. Month navigation runs from a button to the presenter, back
 * to this fragment and on to the calendar holder at adapter position 0. The bindings last from
 * onCreateView until onDestroyView releases them.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.events.details.EventActivity;

import java.util.Date;
import java.util.List;

public class EventsListFragment extends AbstractMainFragment<EventsListMvp.IPresenter> implements EventsListMvp.IView {

    /**
     * The key starts with the class's full name so it does not clash with other argument keys.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.events.list.EventsListFragment.categoryId";

    private String categoryId;
    private Unbinder unbinder;
    private EventsListAdapter adapter;

    // View binding
    @BindView(R.id.events_list_events_recyclerview) RecyclerView eventsRecyclerView;
    @BindView(R.id.events_list_calendar_month_textview) TextView calendarMonthTextView;

    /**
     * category must not be null, because its id is read right away; newInstance is how the
     * required argument gets set.
     */
    public static EventsListFragment newInstance(Category category) {
        Bundle b = new Bundle();
        b.putString(CATEGORY_ID_EXTRA_KEY, category.id());

        EventsListFragment f = new EventsListFragment();
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check category id
        final Bundle args = getArguments();
        // A fragment made without newInstance has no id and fails here at creation, not later when
        // the category would be loaded.
        if (args == null || !args.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }

        this.categoryId = args.getString(CATEGORY_ID_EXTRA_KEY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the bound fields and the button listeners. unbinder is then null, so a
        // second onDestroyView without a new onCreateView would throw.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected EventsListMvp.IPresenter createPresenter() {
        Context context = getContext();
        // The presenter gets the content datasource and the analytics manager that the factory
        // gives for this fragment's context.
        return new EventsListPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_events_list, container, false);
        // The unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter has to exist before loadCategory, because the presenter's answers go
        // straight into adapter methods.
        setupRecyclerView();
        presenter.loadCategory(categoryId);
    }

    @Override
    public void initCalendar(List<Date> dateWithEventsList) {
        // EventsListMvp.IView implementation
        adapter.setDateWithEventsList(dateWithEventsList);
    }

    @Override
    public void displayEventList(List<EventWithLogo> eventList) {
        // EventsListMvp.IView implementation
        adapter.setItemList(eventList);
    }

    @Override
    public void launchEventDetailsScreen(Event event) {
        // EventsListMvp.IView implementation
        startActivity(EventActivity.getEventStartingIntent(getContext(), event));
    }

    @Override
    public void setCalendarMonthText(String monthText) {
        // EventsListMvp.IView implementation
        calendarMonthTextView.setText(monthText);
    }

    @Override
    public void showPreviousMonth() {
        // EventsListMvp.IView implementation
        RecyclerView.ViewHolder calendarViewHolder = eventsRecyclerView.findViewHolderForAdapterPosition(0);
        if (calendarViewHolder instanceof EventsListCalendarViewHolder) {
            ((EventsListCalendarViewHolder) calendarViewHolder).showPreviousMonth();
        }
    }

    @Override
    public void showNextMonth() {
        // EventsListMvp.IView implementation
        RecyclerView.ViewHolder calendarViewHolder = eventsRecyclerView.findViewHolderForAdapterPosition(0);
        // Same lookup as above; nothing scrolls when the calendar row is not laid out.
        if (calendarViewHolder instanceof EventsListCalendarViewHolder) {
            ((EventsListCalendarViewHolder) calendarViewHolder).showNextMonth();
        }
    }

    //region Butter Knife
    @OnClick(R.id.events_list_calendar_previous_month_button)
    public void onPreviousMonthButtonClicked() {
        // The tap goes through the presenter, which calls back showPreviousMonth on this fragment.
        presenter.onPreviousMonthButtonClicked();
    }

    @OnClick(R.id.events_list_calendar_next_month_button)
    public void onNextMonthButtonClicked() {
        presenter.onNextMonthButtonClicked();
    }
    //endregion

    private void setupRecyclerView() {
        adapter = new EventsListAdapter(presenter);
        eventsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        eventsRecyclerView.setAdapter(adapter);
    }
}
