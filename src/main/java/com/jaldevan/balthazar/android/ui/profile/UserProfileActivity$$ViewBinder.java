/*
 * Wires the profile screen's toolbar and two header text views into a UserProfileActivity and
 * clears them again. bind looks up each view by id in the source, casts it to the field's type and
 * assigns it, then returns an InnerUnbinder holding the target. unbind nulls the same three fields
 * and can be called once.
 */
package com.jaldevan.balthazar.android.ui.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class UserProfileActivity$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.profile.UserProfileActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, and castView fails when the view has the wrong
    // type; the quoted string names the field in that error.
    view = finder.findRequiredView(source, R.id.screen_toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.screen_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.user_profile_username_textview, "field 'usernameTextView'");
    target.usernameTextView = (TextView) finder.castView(view, R.id.user_profile_username_textview, "field 'usernameTextView'");
    view = finder.findRequiredView(source, R.id.user_profile_email_textview, "field 'emailTextView'");
    target.emailTextView = (TextView) finder.castView(view, R.id.user_profile_email_textview, "field 'emailTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.profile.UserProfileActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes any second call throw instead of running
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.usernameTextView = null;
      target.emailTextView = null;
    }
  }
}
