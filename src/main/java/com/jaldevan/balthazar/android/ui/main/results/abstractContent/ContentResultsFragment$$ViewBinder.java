/*
 * Binds the three views that ContentResultsFragment declares with BindView: each required view is
 * found by id in the source, cast to the field type and assigned, and the returned unbinder clears
 * those fields. findRequiredView throws, naming the field, when the layout lacks the id.
 */
package com.jaldevan.balthazar.android.ui.main.results.abstractContent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class ContentResultsFragment$$ViewBinder<T extends ContentResultsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.list_errorview, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.list_errorview, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.list_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.list_progressbar, "field 'progressBar'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ContentResultsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * unbind works once; a second call throws because the first one set target to null.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.errorView = null;
      target.recyclerView = null;
      target.progressBar = null;
    }
  }
}
