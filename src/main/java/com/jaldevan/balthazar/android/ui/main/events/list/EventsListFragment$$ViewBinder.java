/*
 * Binds the events-list screen's recycler view and month label into the fragment and connects its
 * previous-month and next-month buttons to the fragment's click handlers. bind finds each required
 * view by id. The recycler view and the label are cast into fields, while the two buttons are kept
 * only in the unbinder so their listeners can be removed later. unbind clears both fields and both
 * listeners and then drops the target, so a second call throws.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class EventsListFragment$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.main.events.list.EventsListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.events_list_events_recyclerview, "field 'eventsRecyclerView'");
    target.eventsRecyclerView = finder.castView(view, R.id.events_list_events_recyclerview, "field 'eventsRecyclerView'");
    view = finder.findRequiredView(source, R.id.events_list_calendar_month_textview, "field 'calendarMonthTextView'");
    target.calendarMonthTextView = finder.castView(view, R.id.events_list_calendar_month_textview, "field 'calendarMonthTextView'");
    // The button is not a field on the fragment; the unbinder keeps the view so unbind can detach
    // its click listener.
    view = finder.findRequiredView(source, R.id.events_list_calendar_previous_month_button, "method 'onPreviousMonthButtonClicked'");
    unbinder.previousMonthButton = view;
    // The debouncing listener may drop a fast repeated tap instead of sending every tap to the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousMonthButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.events_list_calendar_next_month_button, "method 'onNextMonthButtonClicked'");
    unbinder.nextMonthButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextMonthButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.main.events.list.EventsListFragment> implements Unbinder {
    private T target;

    /**
     * Set during bind and read in unbind; both button fields are only used to remove the
     * listeners.
     */
    View previousMonthButton;

    View nextMonthButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a repeated call ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.eventsRecyclerView = null;
      target.calendarMonthTextView = null;
      // The anonymous listeners hold the target, so removing them stops the buttons from calling
      // into the fragment after unbind.
      previousMonthButton.setOnClickListener(null);
      nextMonthButton.setOnClickListener(null);
    }
  }
}
