/*
 * Wires the quiz wording fragment to its layout: bind looks up the web view, close button and
 * sound button by id, stores them in the fragment's fields and attaches click listeners that call
 * the fragment's handlers. The returned InnerUnbinder keeps the clickable views so that unbind can
 * detach their listeners and clear the fragment's fields once the view is torn down. It may run
 * only once.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

public class QuizWordingFragment$$ViewBinder<T extends QuizWordingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.quiz_wording_mathjaxwebview, "field 'wordingWebView'");
    target.wordingWebView = finder.<BalthazarWebView>castView(view, R.id.quiz_wording_mathjaxwebview, "field 'wordingWebView'");
    view = finder.findRequiredView(source, R.id.quiz_wording_close_button, "field 'closeButton' and method 'onCloseButtonClicked'");
    target.closeButton = view;
    unbinder.closeButtonView = view;
    // DebouncingOnClickListener drops further taps until the main thread has processed the
    // previous one, so a quick burst fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.quiz_sound_button, "field 'quizSoundButton' and method 'onQuizSoundButtonClicked'");
    target.quizSoundButton = finder.<Button>castView(view, R.id.quiz_sound_button, "field 'quizSoundButton'");
    unbinder.quizSoundButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuizSoundButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends QuizWordingFragment> implements Unbinder {
    private T target;

    View closeButtonView;

    View quizSoundButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.wordingWebView = null;

      closeButtonView.setOnClickListener(null);
      target.closeButton = null;

      quizSoundButtonView.setOnClickListener(null);
      target.quizSoundButton = null;
    }
  }
}
