/*
 * Binds the finished-quiz dialog to its layout: the sharing text view goes into the fragment's
 * field, while the not-now and share buttons only get click listeners that call onShareNotNow and
 * onShare. The returned InnerUnbinder holds those two buttons so unbind can remove their listeners
 * and clear the text field. A second unbind throws.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class FinishedQuizDialogFragment$$ViewBinder<T extends FinishedQuizDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.sharing_dialog_text, "field 'dialogSharingText'");
    target.dialogSharingText = finder.<TextView>castView(view, R.id.sharing_dialog_text, "field 'dialogSharingText'");
    // These buttons have no field in the fragment, so each view is kept only on the unbinder,
    // where unbind can reach it again.
    view = finder.findRequiredView(source, R.id.share_not_now_button, "method 'onShareNotNow'");
    unbinder.shareNotNowView = view;
    // The debouncing listener drops further taps until the previous one has been processed, so a
    // burst of taps shares or closes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareNotNow();
      }
    });
    view = finder.findRequiredView(source, R.id.share_button, "method 'onShare'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FinishedQuizDialogFragment> implements Unbinder {
    private T target;

    View shareNotNowView;

    View shareView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.dialogSharingText = null;

      shareNotNowView.setOnClickListener(null);

      shareView.setOnClickListener(null);
    }
  }
}
