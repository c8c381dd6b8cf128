/*
 * Fills the view fields of a JobTestDetailQuestionView from its layout and clears them again. bind
 * looks up each required view by id, casts it where the field's type needs it, and returns an
 * unbinder that holds the target. Calling unbind nulls all five fields and drops the target, so a
 * second call throws.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class JobTestDetailQuestionView$$ViewBinder<T extends JobTestDetailQuestionView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // headerContainer is a plain View, so unlike the fields below it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.question_quiz_progression_container, "field 'headerContainer'");
    target.headerContainer = view;
    view = finder.findRequiredView(source, R.id.question_quiz_progression_current, "field 'questionPosition'");
    // castView turns the found View into the field's declared type, using the id and description
    // to name the field if that fails.
    target.questionPosition = finder.castView(view, R.id.question_quiz_progression_current, "field 'questionPosition'");
    view = finder.findRequiredView(source, R.id.question_quiz_progression_total, "field 'questionTotal'");
    target.questionTotal = finder.castView(view, R.id.question_quiz_progression_total, "field 'questionTotal'");
    view = finder.findRequiredView(source, R.id.question_quiz_progression_progressbar, "field 'questionProgressBar'");
    target.questionProgressBar = finder.castView(view, R.id.question_quiz_progression_progressbar, "field 'questionProgressBar'");
    view = finder.findRequiredView(source, R.id.question_web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.question_web_view, "field 'webView'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return an unbinder that also clears fields of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends JobTestDetailQuestionView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target serves as the bound flag: it is nulled after the first unbind, so unbind works once
      // per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Separate from unbind() so the null check and dropping the target always wrap the field
     * clearing.
     */
    protected void unbind(T target) {
      target.headerContainer = null;
      target.questionPosition = null;
      target.questionTotal = null;
      target.questionProgressBar = null;
      target.webView = null;
    }
  }
}
