/*
 * Binds the event activity's content container, its error view and the two toolbar text views from
 * the given source into the activity's fields, and returns an unbinder that later nulls all four.
 * All four lookups are required, so a missing id makes bind fail with the quoted field
 * description. The unbinder keeps the activity only until its one permitted unbind() call.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class EventActivity$$ViewBinder<T extends EventActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.event_details_fragment_container, "field 'contentView'");
    // contentView takes the found View as it is, with no cast, so any view type works for the
    // fragment container.
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.event_details_errorview, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.event_details_errorview, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.event_toolbar_event_title_textview, "field 'toolbarTitleTextView'");
    target.toolbarTitleTextView = finder.castView(view, R.id.event_toolbar_event_title_textview, "field 'toolbarTitleTextView'");
    view = finder.findRequiredView(source, R.id.event_toolbar_event_date_textview, "field 'toolbarDateTextView'");
    target.toolbarDateTextView = finder.castView(view, R.id.event_toolbar_event_date_textview, "field 'toolbarDateTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends EventActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the activity be collected even while this unbinder object is
      // still held.
      target = null;
    }

    protected void unbind(T target) {
      target.contentView = null;
      target.errorView = null;
      target.toolbarTitleTextView = null;
      target.toolbarDateTextView = null;
    }
  }
}
