/*
 * Binds the exam wording fragment's web view field and start button, and wires the button's clicks
 * to its onStartButtonClicked through a DebouncingOnClickListener. The returned unbinder nulls the
 * web view field and removes the button's listener, which is why the button view is kept on the
 * unbinder rather than on the fragment.
 */
package com.jaldevan.balthazar.android.ui.main.training.examWording;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class TrainingExamWordingFragment$$ViewBinder<T extends TrainingExamWordingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id or a view that is not a BalthazarWebView fails here, at bind time.
    view = finder.findRequiredView(source, R.id.training_exam_wording_webview, "field 'wordingWebView'");
    target.wordingWebView = finder.castView(view, R.id.training_exam_wording_webview, "field 'wordingWebView'");
    view = finder.findRequiredView(source, R.id.training_exam_wording_start_button, "method 'onStartButtonClicked'");
    unbinder.startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TrainingExamWordingFragment> implements Unbinder {
    private T target;

    View startButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // An unbinder works once; a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.wordingWebView = null;
      startButtonView.setOnClickListener(null);
    }
  }
}
