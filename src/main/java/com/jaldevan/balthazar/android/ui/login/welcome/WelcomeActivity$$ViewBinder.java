/*
 * Binds a WelcomeActivity's views with the Butter Knife library. bind looks up the pager and
 * indicator fields, then attaches debounced click listeners to the sign-up and sign-in buttons
 * that call the target's handlers. It returns an unbinder that holds the two button views. The
 * first unbind call clears the fields and listeners; any later call throws IllegalStateException
 * because the target reference has been nulled.
 */
package com.jaldevan.balthazar.android.ui.login.welcome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.welcome_description_viewpager, "field 'descriptionViewPager'");
    target.descriptionViewPager = finder.castView(view, R.id.welcome_description_viewpager, "field 'descriptionViewPager'");
    view = finder.findRequiredView(source, R.id.welcome_indicator, "field 'viewPagerIndicator'");
    target.viewPagerIndicator = finder.castView(view, R.id.welcome_indicator, "field 'viewPagerIndicator'");
    // The activity has no fields for the buttons, so the views are kept in the unbinder; without
    // them unbind could not detach the listeners.
    view = finder.findRequiredView(source, R.id.welcome_sign_up_button, "method 'onSignUpButtonClicked'");
    unbinder.signUpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.welcome_sign_in_button, "method 'onSignInButtonClicked'");
    unbinder.signInButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WelcomeActivity> implements Unbinder {
    private T target;

    View signUpButton;

    View signInButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so this guard turns a repeated unbind into an
      // error rather than a second clearing pass.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.descriptionViewPager = null;
      target.viewPagerIndicator = null;
      signUpButton.setOnClickListener(null);
      signInButton.setOnClickListener(null);
    }
  }
}
