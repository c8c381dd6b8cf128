/*
 * Binds the views of a QuizResultsActivity layout into its fields and wires the retry button's
 * click to the activity, returning an unbinder that later clears them. bind looks up each required
 * view by id in the source, casts it into the matching target field, and keeps the retry button on
 * the unbinder so its listener can be removed. unbind clears the fields and that listener, and it
 * may run only once per bind.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.CircularProgressBar;
import com.jaldevan.balthazar.android.ui.core.views.results.ScoreResultView;

public class QuizResultsActivity$$ViewBinder<T extends QuizResultsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the retry button view can be stored on it for
    // later listener removal.
    QuizResultsActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup fails when the id is absent from the source; the quoted text names the
    // member in that failure message.
    view = finder.findRequiredView(source, R.id.quiz_results_toolbar_title_textview, "field 'screenToolbarTextView'");
    target.screenToolbarTextView = finder.castView(view, R.id.quiz_results_toolbar_title_textview, "field 'screenToolbarTextView'");
    view = finder.findRequiredView(source, R.id.quiz_results_score_result_view, "field 'scoreResultView'");
    target.scoreResultView = finder.castView(view, R.id.quiz_results_score_result_view, "field 'scoreResultView'");
    view = finder.findRequiredView(source, R.id.quiz_results_score_correct_answer_percent_progressbar, "field 'correctAnswersCircularProgressBar'");
    target.correctAnswersCircularProgressBar = finder.castView(view, R.id.quiz_results_score_correct_answer_percent_progressbar, "field 'correctAnswersCircularProgressBar'");
    view = finder.findRequiredView(source, R.id.quiz_results_score_correct_answer_percent_textview, "field 'correctAnswersPercentTextView'");
    target.correctAnswersPercentTextView = finder.castView(view, R.id.quiz_results_score_correct_answer_percent_textview, "field 'correctAnswersPercentTextView'");
    view = finder.findRequiredView(source, R.id.quiz_results_mention, "field 'resultMentionTextView'");
    target.resultMentionTextView = finder.castView(view, R.id.quiz_results_mention, "field 'resultMentionTextView'");
    view = finder.findRequiredView(source, R.id.quiz_results_retry_button_textview, "method 'onRetryButtonClicked'");
    unbinder.retryButtonView = view;
    // The debouncing listener ignores a click that arrives right after another one, so a double
    // tap on retry does not reset and relaunch the quiz twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryButtonClicked();
      }
    });
    return unbinder;
  }

  protected QuizResultsActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new QuizResultsActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends QuizResultsActivity> implements Unbinder {
    private T target;

    View retryButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so a second unbind throws instead of touching the views
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.screenToolbarTextView = null;
      target.scoreResultView = null;
      target.correctAnswersCircularProgressBar = null;
      target.correctAnswersPercentTextView = null;
      target.resultMentionTextView = null;

      // The anonymous click listener captures the activity, so removing it stops the retry button
      // from holding a reference to the activity.
      retryButtonView.setOnClickListener(null);
    }
  }
}
