/*
 * Wires JobDetailActivity's layout views, its quiz-button click and two theme colors onto the
 * activity's fields, and returns an unbinder that later clears them. bind looks up each view in
 * the source and casts it to the field's type. It then attaches the click handler and resolves the
 * colors through the source's context. The returned InnerUnbinder keeps the target and the quiz
 * button view, so unbind can null every view field and detach the listener. bind must run before
 * any of those fields are read, and unbind can succeed only once per bind.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list.details;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.github.mikephil.charting.charts.RadarChart;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;

@SuppressWarnings("ALL")
public class JobDetailActivity$$ViewBinder<T extends JobDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Each lookup carries a description naming the field, and for the quiz button also the method,
    // so a missing view is reported by what it was meant to fill.
    view = finder.findRequiredView(source, R.id.activity_toolbar_title_textview, "field 'toolbarTitleTextView'");
    target.toolbarTitleTextView = finder.castView(view, R.id.activity_toolbar_title_textview, "field 'toolbarTitleTextView'");
    view = finder.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.contentContainer = view;
    view = finder.findRequiredView(source, R.id.content_web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.content_web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.content_error_view, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.content_error_view, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.content_progressbar_view, "field 'progressBar'");
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.radar_chart_view, "field 'radarChartView'");
    target.radarChartView = finder.castView(view, R.id.radar_chart_view, "field 'radarChartView'");
    view = finder.findRequiredView(source, R.id.content_header, "field 'contentHeader'");
    target.contentHeader = view;
    view = finder.findRequiredView(source, R.id.job_title, "field 'headerJobTitle'");
    target.headerJobTitle = finder.castView(view, R.id.job_title, "field 'headerJobTitle'");
    view = finder.findRequiredView(source, R.id.quiz_button, "field 'headerQuizButton' and method 'onQuizButtonClicked'");
    target.headerQuizButton = finder.castView(view, R.id.quiz_button, "field 'headerQuizButton'");
    // The raw view is kept on the unbinder because unbind removes this listener after the target's
    // field has been cleared.
    unbinder.quizButtonView = view;
    // Clicks go through a debouncing listener before reaching the activity's quiz handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuizButtonClicked();
      }
    });
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // Colors are resolved with the context's theme, so theme-dependent color resources give the
    // current theme's value.
    Resources.Theme theme = context.getTheme();
    target.labelColor = Utils.getColor(res, theme, R.color.colorGrey);
    target.jobValueColor = Utils.getColor(res, theme, R.color.colorPrimary);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends JobDetailActivity> implements Unbinder {
    private T target;

    View quizButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind, after the target has been cleared, throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbarTitleTextView = null;
      target.contentContainer = null;
      target.webView = null;
      target.errorView = null;
      target.progressBar = null;
      target.radarChartView = null;
      target.contentHeader = null;
      target.headerJobTitle = null;
      // Detaching the listener drops the anonymous listener's captured reference to the activity.
      quizButtonView.setOnClickListener(null);
      target.headerQuizButton = null;
    }
  }
}
