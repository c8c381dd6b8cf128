/*
 * Binds the quiz screen's views by id onto a QuizActivity and routes clicks on its validate button
 * to onValidateButtonClicked, using Butterknife's Finder to look up and cast each view. bind
 * returns an InnerUnbinder that keeps the button view, so unbind can detach the click listener and
 * clear each bound field.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.viewpager.DirectionBlockedViewPager;

public class QuizActivity$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the button view can be stored on it while binding.
    // createUnbinder is protected so a subclass binder can return its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.quiz_toolbar_title_textview, "field 'screenToolbarTextView'");
    target.screenToolbarTextView = finder.castView(view, R.id.quiz_toolbar_title_textview, "field 'screenToolbarTextView'");
    view = finder.findRequiredView(source, R.id.quiz_toolbar_duration_textview, "field 'examDurationTextView'");
    target.examDurationTextView = finder.castView(view, R.id.quiz_toolbar_duration_textview, "field 'examDurationTextView'");
    view = finder.findRequiredView(source, R.id.quiz_questions_viewpager, "field 'questionsViewPager'");
    target.questionsViewPager = finder.castView(view, R.id.quiz_questions_viewpager, "field 'questionsViewPager'");
    view = finder.findRequiredView(source, R.id.quiz_content_errorview, "field 'emptyErrorView'");
    target.emptyErrorView = finder.castView(view, R.id.quiz_content_errorview, "field 'emptyErrorView'");
    // findRequiredView throws when the id is absent from the layout. The description names both
    // the field and the click method, so the error shows which binding failed.
    view = finder.findRequiredView(source, R.id.quiz_validate_current_question_textview, "field 'validateQuestionButton' and method 'onValidateButtonClicked'");
    target.validateQuestionButton = finder.castView(view, R.id.quiz_validate_current_question_textview, "field 'validateQuestionButton'");
    unbinder.validateQuestionButtonView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap does not call the activity method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity> implements Unbinder {
    private T target;

    /**
     * Held here, not read back from the activity, so unbind can still reach the view to clear its
     * listener.
     */
    View validateQuestionButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works only once. target is nulled after the first call, so a second call throws
      // instead of touching an activity that has already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(final T target) {
      target.screenToolbarTextView = null;
      target.examDurationTextView = null;
      target.questionsViewPager = null;
      target.emptyErrorView = null;
      // The listener is removed because it captures target. Left on the view, it would keep the
      // activity reachable after unbinding.
      validateQuestionButtonView.setOnClickListener(null);
      target.validateQuestionButton = null;
    }
  }
}
