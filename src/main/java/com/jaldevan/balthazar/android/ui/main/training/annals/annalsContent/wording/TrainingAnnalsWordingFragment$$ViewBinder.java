/*
 * Binds the six views of TrainingAnnalsWordingFragment by id and wires the pause and done buttons
 * to onPauseButtonClicked and onDoneButtonClicked through DebouncingOnClickListener. The unbinder
 * keeps its own references to those two button views, so it can remove their listeners without
 * going through the fragment, and then it clears every field. Binding throws if an id is missing
 * or a view does not fit its field's type, and unbinding twice throws IllegalStateException.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class TrainingAnnalsWordingFragment$$ViewBinder<T extends TrainingAnnalsWordingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.training_annals_wording_info_textview, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.training_annals_wording_info_textview, "field 'infoTextView'");
    view = finder.findRequiredView(source, R.id.training_annals_wording_webview, "field 'wordingWebView'");
    target.wordingWebView = finder.castView(view, R.id.training_annals_wording_webview, "field 'wordingWebView'");
    view = finder.findRequiredView(source, R.id.training_annals_wording_exam_container, "field 'examContainer'");
    // examContainer is a plain View, so no cast is needed.
    target.examContainer = view;
    view = finder.findRequiredView(source, R.id.training_annals_wording_timer_textview, "field 'timerTextView'");
    target.timerTextView = finder.castView(view, R.id.training_annals_wording_timer_textview, "field 'timerTextView'");
    // The description names both the field and the click method, so a missing button reports both
    // in the error.
    view = finder.findRequiredView(source, R.id.training_annals_wording_pause_button, "field 'pauseButton' and method 'onPauseButtonClicked'");
    target.pauseButton = finder.castView(view, R.id.training_annals_wording_pause_button, "field 'pauseButton'");
    // Stored on the unbinder so unbind can reach the view directly to remove its listener.
    unbinder.pauseButtonView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released, so rapid repeated taps do not call onPauseButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.training_annals_wording_done_button, "field 'doneButton' and method 'onDoneButtonClicked'");
    target.doneButton = finder.castView(view, R.id.training_annals_wording_done_button, "field 'doneButton'");
    unbinder.doneButtonView = view;
    // The same guard for Done, so a quick repeated tap reaches onDoneButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TrainingAnnalsWordingFragment> implements Unbinder {
    private T target;

    View pauseButtonView;

    View doneButtonView;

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
      target.infoTextView = null;
      target.wordingWebView = null;
      target.examContainer = null;
      target.timerTextView = null;
      // Removing the listeners stops the button views from holding the fragment through the
      // anonymous listeners after unbinding.
      pauseButtonView.setOnClickListener(null);
      target.pauseButton = null;
      doneButtonView.setOnClickListener(null);
      target.doneButton = null;
    }
  }
}
