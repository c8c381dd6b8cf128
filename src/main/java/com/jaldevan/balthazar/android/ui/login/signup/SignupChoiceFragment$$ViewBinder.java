/*
 * Connects SignupChoiceFragment's layout to the fragment. bind finds the form view, progress bar
 * and error view and stores them on the target, then wires the Facebook and Google buttons to the
 * fragment's click handlers. The returned unbinder keeps both buttons so that unbind can remove
 * their listeners and null the three fields. A second unbind throws IllegalStateException.
 */
package com.jaldevan.balthazar.android.ui.login.signup;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

/**
 * Binds SignupChoiceFragment's fields and its Facebook and Google click handlers.
 */
public class SignupChoiceFragment$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.login.signup.SignupChoiceFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each required lookup fails with a message naming the field if the layout lacks the id, and
    // castView fails the same way if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.signup_formview, "field 'formView'");
    target.formView = (BalthazarFormView) finder.castView(view, R.id.signup_formview, "field 'formView'");
    view = finder.findRequiredView(source, R.id.signup_progressbar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.signup_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.signup_errorview, "field 'errorView'");
    target.errorView = (ErrorView) finder.castView(view, R.id.signup_errorview, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.signup_facebook_button, "method 'onFacebookButtonClicked'");
    // Kept on the unbinder because the fragment has no field for this button; only its click
    // method is bound.
    unbinder.facebookButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.signup_google_button, "method 'onGoogleButtonClicked'");
    unbinder.googleButton = view;
    // Each button gets its own debouncing listener, which calls the matching handler with no
    // arguments and ignores the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.login.signup.SignupChoiceFragment> implements Unbinder {
    private T target;

    View facebookButton;

    View googleButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null only after a completed unbind, so it marks this unbinder as used.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so that a subclass can extend the clearing, while the final unbind() makes sure it
     * runs once per binding.
     */
    protected void unbind(T target) {
      // Listeners are removed first, so the buttons no longer reach the fragment through the
      // anonymous listeners.
      facebookButton.setOnClickListener(null);
      googleButton.setOnClickListener(null);
      target.formView = null;
      target.progressBar = null;
      target.errorView = null;
    }
  }
}
