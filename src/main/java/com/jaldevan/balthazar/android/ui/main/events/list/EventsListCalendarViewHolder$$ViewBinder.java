/*
 * Binds the calendar view of a calendar row in the events list into its holder, and later undoes
 * that binding. bind finds the required view by id and casts it into the target's calendarView
 * field. It returns an unbinder that keeps the target; unbind clears the field and then drops the
 * target.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.jaldevan.balthazar.android.R;

public class EventsListCalendarViewHolder$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.main.events.list.EventsListCalendarViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // If source has no view with this id, the lookup fails here, and the message names the field
    // it was meant for.
    view = finder.findRequiredView(source, R.id.item_events_list_calendar_view, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.item_events_list_calendar_view, "field 'calendarView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.main.events.list.EventsListCalendarViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so a second call fails here instead of clearing the
      // field twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.calendarView = null;
    }
  }
}
