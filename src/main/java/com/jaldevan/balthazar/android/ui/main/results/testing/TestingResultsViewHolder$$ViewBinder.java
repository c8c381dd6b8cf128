/*
 * Binds the two view fields of TestingResultsViewHolder to views found by id in the row, and
 * clears them again on unbind. Each field is first looked up as a required view, then cast to its
 * declared type. The returned unbinder holds the holder until unbind nulls the fields and releases
 * it.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.results.ScoreResultView;

public class TestingResultsViewHolder$$ViewBinder<T extends TestingResultsViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and captures the target, whose fields it later
    // clears.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // A required lookup fails if the id is absent from the row. The description string names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.results_courseandquiz_discipline_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.results_courseandquiz_discipline_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.results_courseandquiz_score_result_view, "field 'scoreResultView'");
    target.scoreResultView = finder.castView(view, R.id.results_courseandquiz_score_result_view, "field 'scoreResultView'");
    return unbinder;
  }

  /**
   * Kept as a protected factory so a subclass binder can return its own unbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TestingResultsViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the holder and marks these bindings as cleared for the
      // check above.
      target = null;
    }

    protected void unbind(T target) {
      target.titleTextView = null;
      target.scoreResultView = null;
    }
  }
}
