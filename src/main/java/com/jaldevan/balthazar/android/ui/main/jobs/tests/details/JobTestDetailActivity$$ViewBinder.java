/*
 * Binds JobTestDetailActivity's views from its layout and returns an unbinder that clears them
 * again. bind looks up each required view by id and casts it into the matching target field. It
 * also wires the validate button to onValidateButtonClicked through a debouncing click listener.
 * The InnerUnbinder keeps that button view so unbind can detach the listener before nulling the
 * fields. unbind must follow bind exactly once, since a second call throws.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class JobTestDetailActivity$$ViewBinder<T extends JobTestDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.list_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.list_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.list_error_view, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.list_error_view, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
    target.progressBar = view;
    // The description names both the field and the click method, so a failed lookup reports both
    // bindings that depend on this view.
    view = finder.findRequiredView(source, R.id.quiz_validate_current_question, "field 'questionButton' and method 'onValidateButtonClicked'");
    target.questionButton = finder.castView(view, R.id.quiz_validate_current_question, "field 'questionButton'");
    // Kept on the unbinder so unbind can remove the click listener from the view itself, not only
    // drop the activity's reference to it.
    unbinder.questionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.activity_toolbar_title, "field 'toolbarTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends JobTestDetailActivity> implements Unbinder {
    private T target;

    View questionButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is null after the first unbind, so a repeated call
      // fails fast.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.viewPager = null;
      target.errorView = null;
      target.progressBar = null;
      questionButtonView.setOnClickListener(null);
      target.questionButton = null;
      target.toolbarTitle = null;
    }
  }
}
