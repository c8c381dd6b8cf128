/*
 * Binds HomeInProgressFragment's recycler view, error view and progress bar from a source view
 * into its fields, and returns an unbinder that sets those fields back to null.
 */
package com.jaldevan.balthazar.android.ui.main.home.inprogress;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class HomeInProgressFragment$$ViewBinder<T extends HomeInProgressFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given field description when the id is absent, so the layout
    // must hold all three views.
    view = finder.findRequiredView(source, R.id.list_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.list_errorview, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.list_errorview, "field 'errorView'");
    // progressBar is declared as a plain View, so no cast is needed.
    target.progressBar = finder.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeInProgressFragment> implements Unbinder {
    private T target;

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

    protected void unbind(T target) {
      target.recyclerView = null;
      target.errorView = null;
      target.progressBar = null;
    }
  }
}
