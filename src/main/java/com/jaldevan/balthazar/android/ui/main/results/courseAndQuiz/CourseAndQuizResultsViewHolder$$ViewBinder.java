/*
 * ButterKnife binder for CourseAndQuizResultsViewHolder. bind finds the title text view and the
 * score result view by id in the source, casts them and assigns them to the holder's fields. It
 * then returns an unbinder that later clears those same fields.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.results.ScoreResultView;

public class CourseAndQuizResultsViewHolder$$ViewBinder<T extends CourseAndQuizResultsViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.results_courseandquiz_discipline_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.results_courseandquiz_discipline_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.results_courseandquiz_score_result_view, "field 'scoreResultView'");
    target.scoreResultView = finder.castView(view, R.id.results_courseandquiz_score_result_view, "field 'scoreResultView'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CourseAndQuizResultsViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because target is nulled after the first one; subclasses may
      // override unbind(T) to clear more fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleTextView = null;
      target.scoreResultView = null;
    }
  }
}
