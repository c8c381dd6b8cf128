/*
 * Connects EventsDetailsFragment's annotated fields and click handlers to views in its inflated
 * layout, and returns an unbinder that reverses the work. bind looks each view up by id, casts it
 * where the field has a specific type, and wraps the fragment's click methods in debouncing
 * listeners. The three clickable views are remembered in InnerUnbinder so their listeners can be
 * cleared later; the fragment calls unbind from onDestroyView.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

public class EventsDetailsFragment$$ViewBinder<T extends EventsDetailsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.events_details_content_webview, "field 'contentWebView'");
    target.contentWebView = finder.castView(view, R.id.events_details_content_webview, "field 'contentWebView'");
    // The address container is declared as a plain View, so it is stored without a cast and is
    // both a field and a click target.
    view = finder.findRequiredView(source, R.id.events_details_address_container, "field 'addressContainer' and method 'onAddressClicked'");
    target.addressContainer = view;
    unbinder.view1 = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call of the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.events_details_address_textview, "field 'addressTextView'");
    target.addressTextView = finder.castView(view, R.id.events_details_address_textview, "field 'addressTextView'");
    view = finder.findRequiredView(source, R.id.events_details_more_infos_button, "field 'moreInfosButton' and method 'onMoreInfosButtonClicked'");
    target.moreInfosButton = finder.castView(view, R.id.events_details_more_infos_button, "field 'moreInfosButton'");
    unbinder.view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreInfosButtonClicked();
      }
    });
    // The add-to-calendar button has a click handler but no field, so only the unbinder keeps a
    // reference to it.
    view = finder.findRequiredView(source, R.id.events_details_add_calendar_button, "method 'onAddToCalendarButtonClicked'");
    unbinder.view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToCalendarButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the three clicked views; view1 to view3 are set during bind and used only
   * when unbinding.
   */
  protected static class InnerUnbinder<T extends EventsDetailsFragment> implements Unbinder {
    private T target;

    View view1;
    View view2;
    View view3;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every bound field and listener so neither the fragment nor the old views keep
     * referencing each other.
     */
    protected void unbind(T target) {
      target.contentWebView = null;
      view1.setOnClickListener(null);
      target.addressContainer = null;
      target.addressTextView = null;
      view2.setOnClickListener(null);
      target.moreInfosButton = null;
      view3.setOnClickListener(null);
    }
  }
}
