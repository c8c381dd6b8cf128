/*
 * Binds the tab layout of a LocalNotificationActivity to its screenTabLayout field and returns an
 * unbinder that clears that field once.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class LocalNotificationActivity$$ViewBinder<T extends LocalNotificationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup: the description names the field in any failure.
    view = finder.findRequiredView(source, R.id.notifscreen_tablayout, "field 'screenTabLayout'");
    target.screenTabLayout = finder.castView(view, R.id.notifscreen_tablayout, "field 'screenTabLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LocalNotificationActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws. The target is nulled after clearing, so the unbinder does not keep
      // the activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.screenTabLayout = null;
    }
  }
}
