/*
 * Looks up the three required views of a ProfilingFragment in the given source by layout id, casts
 * each to its field type and assigns it to the fragment, then returns an unbinder that clears
 * those fields again. The fields are usable only after bind returns; the InnerUnbinder holds the
 * target until unbind, which nulls the three fields and then its own reference.
 */
package com.jaldevan.balthazar.android.ui.login.profiling;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class ProfilingFragment$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.login.profiling.ProfilingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A view missing from the layout or of the wrong type fails here through the finder, before
    // any later field is assigned.
    view = (View) finder.findRequiredView(source, R.id.profiling_formview, "field 'formView'");
    target.formView = (BalthazarFormView) finder.castView(view, R.id.profiling_formview, "field 'formView'");
    view = (View) finder.findRequiredView(source, R.id.profiling_progressbar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.profiling_progressbar, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.profiling_errorview, "field 'errorView'");
    target.errorView = (ErrorView) finder.castView(view, R.id.profiling_errorview, "field 'errorView'");
    return unbinder;
  }

  /**
   * Overridable factory for the unbinder returned by bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.login.profiling.ProfilingFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference doubles as the "already unbound" flag, so a second unbind call throws
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the three fields that bind assigned.
     */
    protected void unbind(T target) {
      target.formView = null;
      target.progressBar = null;
      target.errorView = null;
    }
  }
}
