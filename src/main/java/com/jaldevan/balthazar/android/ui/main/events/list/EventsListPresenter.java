/*
 * Loads the events of a category, groups them by calendar day, and gives the view the days to mark
 * and the events of the chosen day. After the category loads, the presenter sets the toolbar and
 * asks the datasource for the category's events. That result is sorted by start date and spread
 * into sortedEvents over every day each event covers. It then becomes a sorted date list for the
 * calendar, and today's events are shown. Later day taps read sortedEvents, and month actions go
 * back to the view.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.FormatUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalDate;

class EventsListPresenter extends GetCategoryPresenter<EventsListMvp.IView> implements EventsListMvp.IPresenter {

    /**
     * Maps each day to the events that start, end or run through it. It stays null until the first
     * non-null event list arrives, so onDateSelected before that would throw.
     */
    private Map<LocalDate, List<EventWithLogo>> sortedEvents;

    EventsListPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        super(contentDatasource);

        // Analytics
        analyticsManager.sendPage(AnalyticsPage.EVENT_LIST);
    }

    /**
     * Appends value to the list under key and creates the list on first use. A value already in
     * the list, by equals, is not added again.
     */
    private static <K, V> void addValueToMapList(Map<K, List<V>> map, K key, V value) {
        List<V> valueList = map.get(key);
        if (valueList == null) {
            valueList = new ArrayList<>();
            map.put(key, valueList);
        }

        if (!valueList.contains(value)) {
            valueList.add(value);
        }
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // true asks the view to show a back button.
        view.setupToolbar(category.title(), true);

        // Load events
        contentDatasource.getCategoryEventChildren(category, new EventsChildrenCallback(this));
    }

    private void onGetCategoryEventChildrenCompleted(List<EventWithLogo> eventList) {
        // A null result leaves the calendar and the event list as they were.
        if (eventList != null) {
            // Sort event by date start
            Collections.sort(eventList, new Comparator<EventWithLogo>() {
                @Override
                public int compare(EventWithLogo lhs, EventWithLogo rhs) {
                    Date lhsDateStart = lhs.event().dateStart();
                    Date rhsDateStart = rhs.event().dateStart();
                    // Events with no start date sort after all dated ones, and two undated events
                    // count as equal. Example: null, 5 Mar, 2 Mar sort to 2 Mar, 5 Mar, null.
                    return lhsDateStart == null ? (rhsDateStart == null ? 0 : 1) : (rhsDateStart == null ? -1 : lhsDateStart.compareTo(rhsDateStart));
                }
            });

            createSortedEventMap(eventList);

            // Create a sorted date list
            Set<LocalDate> eventsKeySet = sortedEvents.keySet();
            List<Date> dates = new ArrayList<>(eventsKeySet.size());
            for (LocalDate currentKey : eventsKeySet) {
                dates.add(currentKey.toDate());
            }
            // HashMap keys come out in no set order, so the dates are sorted before they go to the
            // calendar.
            Collections.sort(dates);

            // Send data to the view
            view.initCalendar(dates);

            // Select today as default date
            onDateSelected(new Date());
        }
    }

    @Override
    public void onDateSelected(Date dateSelected) {
        // EventsListMvp.IPresenter implementation

        LocalDate localDateSelected = new LocalDate(dateSelected);
        // LocalDate drops the time of day, in the default time zone, so any instant on a day finds
        // that day's key. A day without events gives null.
        view.displayEventList(sortedEvents.get(localDateSelected));
    }

    @Override
    public void onMonthScroll(Date firstDayOfNewMonth) {
        // EventsListMvp.IPresenter implementation
        view.setCalendarMonthText(FormatUtils.formatMonthDate(firstDayOfNewMonth));
    }

    @Override
    public void onEventClicked(EventWithLogo clickedEvent) {
        // EventsListMvp.IPresenter implementation
        view.launchEventDetailsScreen(clickedEvent.event());
    }

    @Override
    public void onPreviousMonthButtonClicked() {
        // EventsListMvp.IPresenter implementation
        view.showPreviousMonth();
    }

    @Override
    public void onNextMonthButtonClicked() {
        // EventsListMvp.IPresenter implementation
        view.showNextMonth();
    }

    private void createSortedEventMap(List<EventWithLogo> eventList) {
        final int eventListSize = eventList.size();

        // The map is rebuilt on each load, so days from a previous load are gone.
        sortedEvents = new HashMap<>();
        if (eventListSize > 0) {
            for (int i = 0; i < eventListSize; i++) {
                EventWithLogo eventWithLogo = eventList.get(i);
                Event event = eventWithLogo.event();

                Date dateStartAsJdkDate = event.dateStart();
                // Events with no start date get no map entry, so they never show on the calendar
                // or in a day's list.
                if (dateStartAsJdkDate != null) {
                    LocalDate dateStart = new LocalDate(dateStartAsJdkDate);
                    // Joda treats a null instant as "now", so keep a missing end date as null
                    LocalDate dateEnd = event.dateEnd() != null ? new LocalDate(event.dateEnd()) : null;

                    addValueToMapList(sortedEvents, dateStart, eventWithLogo);

                    // Make sure dateEnd date is valid and after the dateStart
                    if (dateEnd != null && dateEnd.isAfter(dateStart)) {
                        // Add event on each day between the start and the end
                        LocalDate intermediateDate = dateStart.plusDays(1);
                        // The loop stops before dateEnd, which is added on its own afterwards.
                        // With a start of 3 May and an end of 4 May, the body never runs.
                        while (dateEnd.isAfter(intermediateDate)) {
                            addValueToMapList(sortedEvents, intermediateDate, eventWithLogo);
                            intermediateDate = intermediateDate.plusDays(1);
                        }

                        addValueToMapList(sortedEvents, dateEnd, eventWithLogo);
                    }
                }
            }
        }
    }

    /**
     * The class is static and holds a weak reference, so a pending load does not keep the
     * presenter alive.
     */
    private static class EventsChildrenCallback implements ContentCallback<List<EventWithLogo>> {

        private final WeakReference<EventsListPresenter> callerWeak;

        private EventsChildrenCallback(EventsListPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(List<EventWithLogo> content) {
            EventsListPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetCategoryEventChildrenCompleted(content);
            }
        }
    }
}
