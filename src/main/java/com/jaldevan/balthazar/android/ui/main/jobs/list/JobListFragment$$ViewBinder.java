/*
 * Connects JobListFragment's view fields to the views in its inflated layout, and clears them
 * again. bind looks up each required view by id in the source, casts it to the field's type and
 * stores it on the target. It then returns an unbinder holding that target. The unbinder nulls the
 * same three fields, and it may run only once per bind.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class JobListFragment$$ViewBinder<T extends JobListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.list_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.list_errorview, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.list_errorview, "field 'errorView'");
    // The progress bar field is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
    target.progressBar = view;
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return its own unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends JobListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target is set to null after the first.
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
