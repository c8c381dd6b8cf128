/*
 * Binds the home fragment's ViewPager from the given source into its viewPager field and returns
 * an unbinder; bind fails with the quoted field description if the id is absent. The unbinder
 * nulls viewPager and its own fragment reference on the first unbind() and throws on any later
 * call.
 */
package com.jaldevan.balthazar.android.ui.main.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.home_viewpager, "field 'viewPager'");
    // castView fails with the same description when the found view does not fit the field's type.
    target.viewPager = finder.castView(view, R.id.home_viewpager, "field 'viewPager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.viewPager = null;
    }
  }
}
