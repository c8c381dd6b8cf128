/*
 * Finds the event row's title and date text views in the given source, casts them and stores them
 * on the view holder. Both lookups are required, so a layout lacking either id makes bind fail
 * with the quoted field description. The returned unbinder nulls the two fields, then forgets the
 * holder, and can be used only once.
 */
package com.jaldevan.balthazar.android.ui.main.events.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class EventsListItemViewHolder$$ViewBinder<T extends EventsListItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_events_list_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.item_events_list_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.item_events_list_date_textview, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.item_events_list_date_textview, "field 'dateTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends EventsListItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind() throws, so only the first call clears the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleTextView = null;
      target.dateTextView = null;
    }
  }
}
