/*
 * Looks up each view that SponsorFormActivity needs by resource id, casts it and stores it in the
 * activity's field. It also sends clicks on the validate button to onValidateButtonClicked. bind
 * returns an InnerUnbinder that keeps the target. Its unbind clears those same fields and the
 * button's listener, and it can run only once.
 */
package com.jaldevan.balthazar.android.ui.sponsorForms;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class SponsorFormActivity$$ViewBinder<T extends SponsorFormActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so it can keep the validate button while that
    // button is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string appears in the exception findRequiredView throws when the id is
    // missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.activity_toolbar_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.activity_toolbar_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.sponsor_form_logo_imageview, "field 'logoImageView'");
    target.logoImageView = finder.castView(view, R.id.sponsor_form_logo_imageview, "field 'logoImageView'");
    view = finder.findRequiredView(source, R.id.sponsor_form_content_textview, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.sponsor_form_content_textview, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.sponsor_form_formview, "field 'formView'");
    target.formView = finder.castView(view, R.id.sponsor_form_formview, "field 'formView'");
    view = finder.findRequiredView(source, R.id.sponsor_form_errorview, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.sponsor_form_errorview, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.sponsor_form_validate_button, "field 'validateButton' and method 'onValidateButtonClicked'");
    target.validateButton = view;
    // The unbinder holds its own reference to the button so unbind can detach the listener.
    unbinder.validateButton = view;
    // ButterKnife's debouncing listener ignores further clicks in the same frame, so a double tap
    // validates once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SponsorFormActivity> implements Unbinder {
    private T target;

    View validateButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleTextView = null;
      target.logoImageView = null;
      target.contentTextView = null;
      target.formView = null;
      target.errorView = null;
      // Removing the listener stops a late click from calling into a finished activity.
      validateButton.setOnClickListener(null);
      target.validateButton = null;
    }
  }
}
