/*
 * Wires JobTestResultActivity's annotated fields to views in its layout. bind looks up each
 * required view by id, casts it to the field's type, hooks the retry button to a debounced click
 * handler and resolves two theme-aware colours. It returns an InnerUnbinder that holds the target
 * and the retry view. A later unbind call nulls the view fields and removes the click listener,
 * and a second unbind call throws.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.results;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.github.mikephil.charting.charts.RadarChart;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.LinearProgressBarRoundCorner;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class JobTestResultActivity$$ViewBinder<T extends JobTestResultActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so the retry view can be recorded on it during binding.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so every
        // id used here must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.list_error_view, "field 'errorView'");
        target.errorView = finder.castView(view, R.id.list_error_view, "field 'errorView'");
        view = finder.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
        // progressBar, positiveContainer, negativeContainer and retryButton are plain View fields,
        // so no cast is needed for them.
        target.progressBar = view;
        view = finder.findRequiredView(source, R.id.positive_result_container, "field 'positiveContainer'");
        target.positiveContainer = view;
        view = finder.findRequiredView(source, R.id.positive_result_text, "field 'positiveResultText'");
        target.positiveResultText = finder.castView(view, R.id.positive_result_text, "field 'positiveResultText'");
        view = finder.findRequiredView(source, R.id.negative_result_container, "field 'negativeContainer'");
        target.negativeContainer = view;
        view = finder.findRequiredView(source, R.id.negative_result_text, "field 'negativeResultText'");
        target.negativeResultText = finder.castView(view, R.id.negative_result_text, "field 'negativeResultText'");
        view = finder.findRequiredView(source, R.id.activity_toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.activity_toolbar_title, "field 'toolbarTitle'");
        view = finder.findRequiredView(source, R.id.radar_chart_view, "field 'radarChartView'");
        target.radarChartView = finder.castView(view, R.id.radar_chart_view, "field 'radarChartView'");
        view = finder.findRequiredView(source, R.id.quiz_retry, "field 'retryButton' and method 'onRetryButtonClicked'");
        target.retryButton = view;
        // Kept on the unbinder so unbind can remove the click listener through its own reference.
        unbinder.retryButtonView = view;
        // DebouncingOnClickListener drops rapid repeated clicks and forwards the rest to doClick,
        // which calls the activity's onRetryButtonClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryButtonClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.user_compatibility, "field 'userCompatibility'");
        target.userCompatibility = finder.castView(view, R.id.user_compatibility, "field 'userCompatibility'");
        view = finder.findRequiredView(source, R.id.compatibility_value, "field 'userCompatibilityValue'");
        target.userCompatibilityValue = finder.castView(view, R.id.compatibility_value, "field 'userCompatibilityValue'");
        // Colours are resolved against the context's theme, so themed colour resources give the
        // values of the active theme.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        target.labelColor = Utils.getColor(res, theme, R.color.colorGrey);
        target.jobValueColor = Utils.getColor(res, theme, R.color.colorPrimary);
        return unbinder;
    }

    /**
     * Subclasses can override this to return an unbinder that clears extra bindings.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target until unbind runs; bind fills in the retry view reference.
     */
    protected static class InnerUnbinder<T extends JobTestResultActivity> implements Unbinder {
        private T target;

        View retryButtonView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks an unbinder that was already used, so a second unbind is
            // reported instead of touching cleared fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Only view fields are nulled; labelColor and jobValueColor are ints and keep their
         * values.
         */
        protected void unbind(T target) {
            target.scrollView = null;
            target.errorView = null;
            target.progressBar = null;
            target.positiveContainer = null;
            target.positiveResultText = null;
            target.negativeContainer = null;
            target.negativeResultText = null;
            target.toolbarTitle = null;
            target.radarChartView = null;
            retryButtonView.setOnClickListener(null);
            target.retryButton = null;
            target.userCompatibility = null;
            target.userCompatibilityValue = null;
        }
    }
}
