/*
 * Attaches a discipline row's title, completed count and grade container views to the matching
 * AnnalsResultsViewHolder fields. It returns an unbinder that nulls all three fields on its one
 * permitted call.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class AnnalsResultsViewHolder$$ViewBinder<T extends AnnalsResultsViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The holder's constructor calls ButterKnife.bind, so these lookups run once for each inflated
    // item_results_annals row.
    view = finder.findRequiredView(source, R.id.results_annals_discipline_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.results_annals_discipline_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.results_annals_completed_textview, "field 'completedTextView'");
    target.completedTextView = finder.castView(view, R.id.results_annals_completed_textview, "field 'completedTextView'");
    view = finder.findRequiredView(source, R.id.results_annals_grade_container, "field 'gradeContainer'");
    // The cast follows the field type, here LinearLayout; a view of another class makes the bind
    // fail.
    target.gradeContainer = finder.castView(view, R.id.results_annals_grade_container, "field 'gradeContainer'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AnnalsResultsViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, since the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleTextView = null;
      target.completedTextView = null;
      target.gradeContainer = null;
    }
  }
}
