/*
 * Binds the partner detail fragment's web view, error view and three contact buttons, and wires
 * each button's click to its handler on the fragment. Each listener is a
 * DebouncingOnClickListener, which ignores a burst of repeated clicks, and forwards the click to
 * onContactButtonClicked, onMessengerButtonClicked or onWhatsappButtonClicked. The unbinder keeps
 * the three button views as view1 to view3 so unbind can detach the listeners before nulling the
 * fields. A second unbind throws.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class PartnersDetailFragment$$ViewBinder<T extends PartnersDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.partner_details_content_webview, "field 'contentWebView'");
    target.contentWebView = finder.castView(view, R.id.partner_details_content_webview, "field 'contentWebView'");
    view = finder.findRequiredView(source, R.id.partner_details_errorview, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.partner_details_errorview, "field 'errorView'");
    // The description names both the field and the click method, so a missing id reports both.
    view = finder.findRequiredView(source, R.id.partner_details_contact_button, "field 'contactButton' and method 'onContactButtonClicked'");
    target.contactButton = view;
    // Stored in the unbinder so the listener can be removed later without depending on the
    // fragment's field.
    unbinder.view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls the fragment through the captured target, so each button keeps a
        // reference to the fragment until the listener is cleared.
        target.onContactButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.partner_details_messenger_button, "field 'messengerButton' and method 'onMessengerButtonClicked'");
    target.messengerButton = view;
    unbinder.view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessengerButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.partner_details_whatsapp_button, "field 'whatsappButton' and method 'onWhatsappButtonClicked'");
    target.whatsappButton = view;
    unbinder.view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatsappButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PartnersDetailFragment> implements Unbinder {
    private T target;

    /**
     * The three button views, in the order contact, Messenger, WhatsApp; only bind sets them.
     */
    View view1;
    View view2;
    View view3;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means bindings were already cleared, so unbind works once per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.contentWebView = null;
      target.errorView = null;
      // Each listener is removed before its field is nulled, so no button is left holding the
      // fragment through its captured target.
      view1.setOnClickListener(null);
      target.contactButton = null;
      view2.setOnClickListener(null);
      target.messengerButton = null;
      view3.setOnClickListener(null);
      target.whatsappButton = null;
    }
  }
}
