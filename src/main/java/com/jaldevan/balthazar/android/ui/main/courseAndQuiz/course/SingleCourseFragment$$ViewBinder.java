/*
 * Wires SingleCourseFragment to its layout. bind looks up the web view, the text-to-speech button
 * and the progress bar by id, assigns them to the fragment's fields, attaches a debounced click
 * listener that calls onTextToSpeechButtonClicked, and reads the floating button padding in
 * pixels. The returned InnerUnbinder clears those fields and the listener, and can be used only
 * once.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

public class SingleCourseFragment$$ViewBinder<T extends SingleCourseFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.single_course_content_webview, "field 'contentWebView'");
    target.contentWebView = finder.castView(view, R.id.single_course_content_webview, "field 'contentWebView'");
    view = finder.findRequiredView(source, R.id.tts_button, "field 'ttsButton' and method 'onTextToSpeechButtonClicked'");
    target.ttsButton = finder.castView(view, R.id.tts_button, "field 'ttsButton'");
    // The button view is kept in the unbinder so that its click listener can still be removed
    // after the field is cleared.
    unbinder.ttsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTextToSpeechButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tts_progressbar, "field 'ttsProgressBar'");
    target.ttsProgressBar = finder.castView(view, R.id.tts_progressbar, "field 'ttsProgressBar'");
    // getDimensionPixelSize converts the dimension to whole pixels; this int field is not reset on
    // unbind.
    target.floatingButtonPadding = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.floating_button_padding);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SingleCourseFragment> implements Unbinder {
    private T target;

    View ttsButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target was cleared by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.contentWebView = null;
      ttsButtonView.setOnClickListener(null);
      target.ttsButton = null;
      target.ttsProgressBar = null;
    }
  }
}
