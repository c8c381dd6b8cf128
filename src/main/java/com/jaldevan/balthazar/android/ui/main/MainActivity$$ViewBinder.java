/*
 * Connects three views of the main activity's layout to its fields and returns an unbinder that
 * sets those fields back to null. Every lookup is required, and each description names its field
 * so a missing id can be traced.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBar;

/**
 * Binds the toolbar title, the tab layout and the bottom bar of activity_main.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and keeps the target until unbind is called.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.mainscreen_toolbar_title_textview, "field 'screenToolbarTextView'");
    target.screenToolbarTextView = finder.castView(view, R.id.mainscreen_toolbar_title_textview, "field 'screenToolbarTextView'");
    view = finder.findRequiredView(source, R.id.mainscreen_tablayout, "field 'screenTabLayout'");
    target.screenTabLayout = finder.castView(view, R.id.mainscreen_tablayout, "field 'screenTabLayout'");
    view = finder.findRequiredView(source, R.id.mainscreen_bottombar, "field 'screenBottomBar'");
    target.screenBottomBar = finder.castView(view, R.id.mainscreen_bottombar, "field 'screenBottomBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Works once only: the first call clears the fields and drops the target, and any later call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same three fields that bind set.
     */
    protected void unbind(T target) {
      target.screenToolbarTextView = null;
      target.screenTabLayout = null;
      target.screenBottomBar = null;
    }
  }
}
