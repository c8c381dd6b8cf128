/*
 * Binds the question fragment's view fields to the views found by resource id in the given source,
 * and wires its two click handlers. bind looks up each required view through the Finder and stores
 * it on the target, casting it first when the field type is narrower than View. The two clickable
 * views are also recorded on the InnerUnbinder, so their listeners can be detached later. The
 * returned unbinder clears every field. It can be used once, because unbind nulls its target
 * reference and a second call throws.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.CircularProgressBar;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

public class QuestionFragment$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that the clickable views can be stored on it as
    // soon as they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field, and the method where there is one, for the error the
    // Finder reports when no view with this id exists in the source.
    view = finder.findRequiredView(source, R.id.question_quiz_progression_container, "field 'questionProgressionContainer'");
    target.questionProgressionContainer = view;
    view = finder.findRequiredView(source, R.id.question_quiz_progression_progressbar, "field 'questionProgressionProgressBar'");
    target.questionProgressionProgressBar = (CircularProgressBar) finder.castView(view, R.id.question_quiz_progression_progressbar, "field 'questionProgressionProgressBar'");
    view = finder.findRequiredView(source, R.id.question_quiz_progression_current_textview, "field 'questionProgressionCurrentTextView'");
    target.questionProgressionCurrentTextView = (TextView) finder.castView(view, R.id.question_quiz_progression_current_textview, "field 'questionProgressionCurrentTextView'");
    view = finder.findRequiredView(source, R.id.question_quiz_progression_total_textview, "field 'questionProgressionTotalTextView'");
    target.questionProgressionTotalTextView = (TextView) finder.castView(view, R.id.question_quiz_progression_total_textview, "field 'questionProgressionTotalTextView'");
    view = finder.findRequiredView(source, R.id.question_wording_mathjaxwebview, "field 'questionWordingWebView'");
    target.questionWordingWebView = (BalthazarWebView) finder.castView(view, R.id.question_wording_mathjaxwebview, "field 'questionWordingWebView'");
    view = finder.findRequiredView(source, R.id.question_wording_exercise_button_textview, "field 'wordingExerciseButton' and method 'onShowQuizWordingButtonClicked'");
    target.wordingExerciseButton = view;
    unbinder.wordingExerciseButtonView = view;
    // The handler is wrapped in ButterKnife's debouncing listener, which forwards the click
    // through doClick to the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowQuizWordingButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.question_quiz_sound_button, "field 'questionQuizSoundButton' and method 'onQuestionQuizSoundButtonClicked'");
    target.questionQuizSoundButton = (Button) finder.castView(view, R.id.question_quiz_sound_button, "field 'questionQuizSoundButton'");
    unbinder.questionQuizSoundButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionQuizSoundButtonClicked();
      }
    });
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can return its own InnerUnbinder subtype carrying extra
   * state.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment> implements Unbinder {
    private T target;

    /**
     * The clickable view is held here, apart from the target field, so unbind can remove its click
     * listener even though it nulls the field.
     */
    View wordingExerciseButtonView;

    View questionQuizSoundButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call fails instead of touching views
      // that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each bound field on the target. For the two clickable views it first sets the
     * listener back to null through the stored reference, so the anonymous listeners stop holding
     * the fragment.
     */
    protected void unbind(T target) {
      target.questionProgressionContainer = null;
      target.questionProgressionProgressBar = null;
      target.questionProgressionCurrentTextView = null;
      target.questionProgressionTotalTextView = null;
      target.questionWordingWebView = null;
      wordingExerciseButtonView.setOnClickListener(null);
      target.wordingExerciseButton = null;
      questionQuizSoundButtonView.setOnClickListener(null);
      target.questionQuizSoundButton = null;
    }
  }
}
