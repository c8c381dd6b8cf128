/*
 * Shows the outcome of a job quiz. The activity reads the job id from its launching intent, asks
 * the presenter to load the result on every resume and drops pending work on pause. The presenter
 * chooses which of three panes is shown (content, progress or error), and each switch fades one
 * pane in and the others out. The presenter also pushes the result into onDataRetrieved, which
 * fills the positive and negative bullet lists, a two-series radar chart and a compatibility bar.
 * The retry button goes through the presenter, which can close this screen and reopen the quiz
 * through startJobQuizScreen.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.results;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestResult;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestSkillResult;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.LinearProgressBarRoundCorner;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.ripple.BackgroundUtils;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.details.JobTestDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class JobTestResultActivity extends BaseMvpActivity<JobTestResultMvp.IPresenter> implements
        JobTestResultMvp.IView {

    /**
     * Duration of both the x and y chart animations, in milliseconds.
     */
    private static final int CHART_ANIMATION_MILLISECONDS = 1000;
    /**
     * Intent extra key shared by start and initIntentExtra.
     */
    private static final String JOB_ID_BUNDLE_KEY = "job_id_bundle_key";

    @BindView(R.id.scroll_view) ScrollView scrollView;
    @BindView(R.id.list_error_view) ErrorView errorView;
    @BindView(R.id.list_progressbar) View progressBar;
    @BindView(R.id.positive_result_container) View positiveContainer;
    @BindView(R.id.positive_result_text) TextView positiveResultText;
    @BindView(R.id.negative_result_container) View negativeContainer;
    @BindView(R.id.negative_result_text) TextView negativeResultText;
    @BindView(R.id.activity_toolbar_title) TextView toolbarTitle;
    @BindView(R.id.radar_chart_view) RadarChart radarChartView;
    @BindView(R.id.quiz_retry) View retryButton;

    @BindView(R.id.user_compatibility) LinearProgressBarRoundCorner userCompatibility;
    @BindView(R.id.compatibility_value) TextView userCompatibilityValue;

    /**
     * Grey serves both as the axis label colour and as the user's series colour in the chart; the
     * primary colour marks the job's series.
     */
    @BindColor(R.color.colorGrey) int labelColor;
    @BindColor(R.color.colorPrimary) int jobValueColor;


    /**
     * Launching through here sets the job id extra; without it getStringExtra returns null and the
     * presenter loads with a null jobId.
     */
    public static void start(@NonNull Context context, @NonNull String jobId) {
        Intent starter = new Intent(context, JobTestResultActivity.class);
        starter.putExtra(JOB_ID_BUNDLE_KEY, jobId);
        context.startActivity(starter);
    }

    /**
     * Set once in onCreate from the intent and passed to the presenter on each refresh.
     */
    private String jobId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before the init
        // calls below because they use bound fields such as retryButton and radarChartView.
        setContentView(R.layout.activity_job_test_result);
        ButterKnife.bind(this);

        initToolbar();
        initIntentExtra();
        initRetryButton();
        initCharView();
    }

    @Override
    protected JobTestResultMvp.IPresenter createPresenter() {
        return new JobTestResultPresenter(DatasourceFactory.contentDatasource(this));
    }

    private void initIntentExtra() {
        jobId = getIntent().getStringExtra(JOB_ID_BUNDLE_KEY);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is hidden; the visible title is the toolbarTitle text view that the
        // presenter sets.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initCharView() {
        // Fixed chart styling: a light grey web and no rotation or touch, so the chart only
        // displays data.
        radarChartView.getDescription().setEnabled(false);

        radarChartView.setWebLineWidth(1f);
        radarChartView.setWebColor(Color.LTGRAY);
        radarChartView.setWebLineWidthInner(1f);
        radarChartView.setWebColorInner(Color.LTGRAY);
        radarChartView.setWebAlpha(100);

        radarChartView.setRotationEnabled(false);
        radarChartView.setTouchEnabled(false);

        // Starts once at creation, before any data exists. onDataRetrieved starts it again after
        // setting data.
        radarChartView.animateXY(CHART_ANIMATION_MILLISECONDS, CHART_ANIMATION_MILLISECONDS,
                Easing.EasingOption.Linear, Easing.EasingOption.Linear);

        // y axis
        YAxis yAxis = radarChartView.getYAxis();
        // Values are drawn against a fixed 0 to 100 radial axis with five rings and no labels, the
        // same settings onDataRetrieved applies again before setting data.
        yAxis.setDrawLabels(false);
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(100);
        yAxis.setLabelCount(5);

        // legend
        Legend legend = radarChartView.getLegend();
        // The legend names the two series and sits centred below the chart.
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
    }

    private void initRetryButton() {
        // Builds the retry button background from one green colour and two light-green colours.
        BackgroundUtils.setBackground(retryButton,
                BackgroundUtils.buildBackgroundDrawable(
                        ContextCompat.getColor(this, R.color.colorGreen),
                        ContextCompat.getColor(this, R.color.colorGreenLight),
                        ContextCompat.getColor(this, R.color.colorGreenLight))
        );
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    private void refresh() {
        // Reloads the whole result for the stored job id; because this runs on every resume,
        // returning to the screen fetches fresh data.
        presenter.loadData(jobId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribes the running load or reset so its callbacks stop reaching the view while the
        // screen is paused.
        presenter.releaseSubscription();
    }

    @Override
    public void displayContentList() {
        // The listener is cleared before cancel, so a pending fade-out listener cannot fire on
        // cancel and set the view INVISIBLE right after it is shown.
        scrollView.animate().setListener(null).cancel();
        // A view that is hidden or caught mid-fade, for example at alpha 0.4, is reset to 0 and
        // faded up to 1; a fully shown view is left as it is.
        if (scrollView.getVisibility() != View.VISIBLE || scrollView.getAlpha() < 1) {
            scrollView.setAlpha(0);
            scrollView.setVisibility(View.VISIBLE);
            scrollView.animate().alpha(1).setListener(null);
        }

        // One pane ends up shown while the other two fade out if they are visible; the other
        // display methods follow the same pattern.
        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {
        progressBar.animate().setListener(null).cancel();
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1) {
            progressBar.setAlpha(0);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1).setListener(null);
        }

        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
        errorView.animate().setListener(null).cancel();
        if (errorView.getVisibility() != View.VISIBLE || errorView.getAlpha() < 1) {
            errorView.setAlpha(0);
            errorView.setVisibility(View.VISIBLE);
            errorView.animate().alpha(1).setListener(null);
        }

        hideContentList();
        hideProgressBar();
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void onDataRetrieved(@NonNull JobTestResult data) {
        // Each comment list either fills its bullet text or hides its whole container when the
        // list is null or empty.
        setPositiveComments(data.positiveComments());
        setNegativeComments(data.negativeComments());

        RadarData dataChart = getDataChart(data);
        // A null chart means the result has no skills; the chart then keeps whatever it showed
        // before.
        if(dataChart != null) {
            // y axis
            YAxis yAxis = radarChartView.getYAxis();
            // Axis limits are applied again before setData so the new data is drawn on the fixed 0
            // to 100 scale.
            yAxis.setDrawLabels(false);
            yAxis.setAxisMinimum(0);
            yAxis.setAxisMaximum(100);
            yAxis.setLabelCount(5);

            // invalidate redraws the chart with the new data, and animateXY replays the one-second
            // grow-in for it.
            radarChartView.setData(dataChart);
            radarChartView.invalidate();
            radarChartView.animateXY(CHART_ANIMATION_MILLISECONDS, CHART_ANIMATION_MILLISECONDS,
                    Easing.EasingOption.Linear, Easing.EasingOption.Linear);
        }

        // Compatibility is shown out of 100; for example, 72 gives a bar at 72 of 100 and the text
        // 72%.
        userCompatibility.setMax(100);
        userCompatibility.setProgress(data.compatibility());
        userCompatibilityValue.setText(data.compatibility()+"%");
    }

    @Override
    public void startJobQuizScreen(@NonNull String jobId) {
        // This screen is finished before the quiz opens, so going back from the quiz does not
        // return to these results.
        finish();
        JobTestDetailActivity.start(this, jobId);
    }

    @OnClick(R.id.quiz_retry)
    void onRetryButtonClicked() {
        presenter.onRetryButtonClicked();
    }

    /**
     * Joins the items with newlines, and each line carries a BulletSpan with a 16 pixel gap. For
     * the items Fast and Careful, the text is Fast, a newline, then Careful, each with a bullet.
     * An empty list gives empty text.
     */
    public static CharSequence formatBulletList(@NonNull List<String> items) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (String item : items) {
            int length = sb.length();
            // The newline goes before every item except the first, so the text has no trailing
            // line break.
            if (length > 0) {
                sb.append("\n");
            }
            Spannable s = new SpannableString(item);
            // The span is set on the item alone before appending, and append carries it into the
            // builder.
            s.setSpan(new BulletSpan(16), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(s);
        }
        return sb;
    }

    private void setPositiveComments(List<String> comments) {
        if (comments != null && !comments.isEmpty()) {
            positiveContainer.setVisibility(View.VISIBLE);
            positiveResultText.setText(formatBulletList(comments));
        } else {
            positiveContainer.setVisibility(View.GONE);
        }
    }

    private void setNegativeComments(List<String> comments) {
        if (comments != null && !comments.isEmpty()) {
            negativeContainer.setVisibility(View.VISIBLE);
            negativeResultText.setText(formatBulletList(comments));
        } else {
            negativeContainer.setVisibility(View.GONE);
        }
    }

    @Nullable
    private RadarData getDataChart(@NonNull JobTestResult result) {
        // Builds two series over the same skill axes: set1 uses each skill's weight as defined for
        // the job, and set2 uses the weight the user reached for that skill. Index idx is the
        // chart position for both series.
        RadarData res = null;
        List<JobTestSkillResult> skills = result.results();
        if(skills != null && skills.size() != 0) {
            Resources resources = getResources();

            ArrayList<RadarEntry> entries1 = new ArrayList<>();
            ArrayList<RadarEntry> entries2 = new ArrayList<>();
            
            // labels is final so the axis formatter below can read it; each skill's name sits at
            // the same index as its two entries.
            final String[] labels = new String [skills.size()];
            for (int idx = 0; idx < skills.size(); idx++) {
                JobTestSkillResult skillResult = skills.get(idx);
                labels[idx] = skillResult.skill().name();
                entries1.add(new RadarEntry((float) skillResult.skill().weight()));
                entries2.add(new RadarEntry((float) skillResult.weight()));
            }

            ArrayList<IRadarDataSet> sets = new ArrayList<>();

            // The job profile series is drawn filled in the primary colour with no highlight
            // marks; the user's series below matches it except for the grey colour.
            RadarDataSet set1 = new RadarDataSet(entries1, resources.getString(R.string.jobQuizResults_chart_legend_profile_type));
            set1.setColor(jobValueColor);
            set1.setFillColor(jobValueColor);
            set1.setDrawFilled(true);
            set1.setLineWidth(2f);
            set1.setDrawHighlightCircleEnabled(false);
            set1.setDrawHighlightIndicators(false);
            sets.add(set1);

            RadarDataSet set2 = new RadarDataSet(entries2, resources.getString(R.string.jobQuizResults_chart_legend_my_profile));
            set2.setColor(labelColor);
            set2.setFillColor(labelColor);
            set2.setDrawFilled(true);
            set2.setLineWidth(2f);
            set2.setDrawHighlightCircleEnabled(false);
            set2.setDrawHighlightIndicators(false);
            sets.add(set2);

            res = new RadarData(sets);
            res.setValueTextSize(8f);
            // Values are not printed on the points, so the text size only matters if drawing
            // values is turned back on.
            res.setDrawValues(false);

            //X Axis data
            XAxis xAxis = radarChartView.getXAxis();
            xAxis.setTextSize(11f);
            xAxis.setYOffset(0f);
            xAxis.setXOffset(0f);
            xAxis.setTextColor(labelColor);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Maps an axis position to its skill name, and the modulo wraps positions past
                    // the end; for example, with three skills position 4 gives labels[1].
                    return labels[(int) value % labels.length];
                }
            });
        }
        return res;
    }

    private void hideContentList() {
        // Only a visible pane is faded out. At the end it becomes INVISIBLE and keeps its layout
        // space, unless a later display call has cleared this listener first.
        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.animate().setListener(null).cancel();

            scrollView.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    scrollView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void hideProgressBar() {
        // Same fade-out as hideContentList, applied to the progress bar.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();

            progressBar.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void hideErrorView() {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.animate().setListener(null).cancel();

            errorView.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    errorView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
