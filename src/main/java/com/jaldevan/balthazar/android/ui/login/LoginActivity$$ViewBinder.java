/*
 * Binds the login layout's views to LoginActivity's fields through a ButterKnife Finder, routes
 * clicks on the validate button to the activity's handler, and returns an Unbinder that undoes
 * both. bind looks up each required view by id, casts it to the field's type and stores it on the
 * target. The validate button's view is also kept on the unbinder so that its click listener can
 * be removed later. Unbinding works once only: the unbinder then drops its target, and a second
 * call throws.
 */
package com.jaldevan.balthazar.android.ui.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.LinearProgressBar;

public class LoginActivity$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.login.LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookups because the clickable view is recorded on it
    // during binding. createUnbinder is a protected hook, so a subclass can supply its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the click method, so a missing view is reported
    // against both of them.
    view = finder.findRequiredView(source, R.id.login_validate_button, "field 'validateButton' and method 'onValidateButtonClicked'");
    target.validateButton = finder.castView(view, R.id.login_validate_button, "field 'validateButton'");
    // Kept so that unbind can clear the listener on the same view that received it.
    unbinder.view2131755196 = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive in quick succession, so one
    // tap triggers onValidateButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.login_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.login_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.login_appbar_logo_imageview, "field 'appBarLogoImageView'");
    target.appBarLogoImageView = finder.castView(view, R.id.login_appbar_logo_imageview, "field 'appBarLogoImageView'");
    view = finder.findRequiredView(source, R.id.login_appbar_title_textview, "field 'appBarTitleTextView'");
    target.appBarTitleTextView = finder.castView(view, R.id.login_appbar_title_textview, "field 'appBarTitleTextView'");
    view = finder.findRequiredView(source, R.id.login_appbar_background_blendedimageview, "field 'appBarBackgroundImageView'");
    target.appBarBackgroundImageView = finder.castView(view, R.id.login_appbar_background_blendedimageview, "field 'appBarBackgroundImageView'");
    view = finder.findRequiredView(source, R.id.login_appbar, "field 'appBar'");
    // appBar is declared as a plain View, so the found view is stored without a cast.
    target.appBar = view;
    view = finder.findRequiredView(source, R.id.profiling_progress_bar, "field 'mProfilingProgressBar'");
    target.mProfilingProgressBar = finder.castView(view, R.id.profiling_progress_bar, "field 'mProfilingProgressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.login.LoginActivity> implements Unbinder {
    /**
     * Cleared by unbind(); a null target marks the bindings as already released.
     */
    private T target;

    View view2131755196;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind, because the fields were already nulled the first time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference makes any later call fail at the check above and releases the
      // activity.
      target = null;
    }

    protected void unbind(T target) {
      // The listener is removed first, while the stored view is still reachable, and then each
      // bound field is nulled.
      view2131755196.setOnClickListener(null);
      target.validateButton = null;
      target.toolbar = null;
      target.appBarLogoImageView = null;
      target.appBarTitleTextView = null;
      target.appBarBackgroundImageView = null;
      target.appBar = null;
      target.mProfilingProgressBar = null;
    }
  }
}
