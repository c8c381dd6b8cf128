/*
 * Shows one job's details: a header with the job title and a quiz button, a radar chart of the
 * job's skill weights, and an HTML body in a web view. The activity is started with a job id and
 * binds its views in onCreate. It asks the presenter to load on every resume and releases the load
 * on pause. The presenter answers through onDataRetrieved and one of displayContent,
 * displayProgressBar or displayErrorView, which cross-fade the three panes. The web view stays
 * transparent until its page finishes, is then padded by the header height and faded in, and
 * scrolling the page slides the header along with it.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list.details;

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
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.job.Skill;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.ripple.BackgroundUtils;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.details.JobTestDetailActivity;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.results.JobTestResultActivity;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;

import java.util.ArrayList;
import java.util.List;

public class JobDetailActivity extends BaseMvpActivity<JobDetailMvp.IPresenter>
implements JobDetailMvp.IView, BalthazarWebViewClient.WebViewClientListener {

    //region Constants

    private static final String JOB_ID_BUNDLE_KEY = "job_id_bundle_key";
    /**
     * Duration used for both the X and Y chart animations, in milliseconds.
     */
    private static final int CHART_ANIMATION_MILLISECONDS = 1000;

    //endregion

    //region Bindings

    @BindColor(R.color.colorPrimary) int jobValueColor;
    @BindColor(R.color.colorGrey) int labelColor;

    @BindView(R.id.radar_chart_view)
    RadarChart radarChartView;

    @BindView(R.id.content_header)
    View contentHeader;

    @BindView(R.id.activity_toolbar_title_textview)
    TextView toolbarTitleTextView;

    @BindView(R.id.job_title)
    TextView headerJobTitle;

    @BindView(R.id.quiz_button)
    TextView headerQuizButton;

    @BindView(R.id.content_container)
    View contentContainer;

    @BindView(R.id.content_web_view)
    BalthazarWebView webView;

    @BindView(R.id.content_error_view)
    ErrorView errorView;

    @BindView(R.id.content_progressbar_view)
    View progressBar;

    //endregion

    //region Fields

    private String jobId;

    //endregion

    //region Activity lifecycle

    public static void start(@NonNull Context context, @NonNull String jobId) {
        // The job id travels as a string extra under JOB_ID_BUNDLE_KEY and is read back in
        // initIntentExtra.
        Intent starter = new Intent(context, JobDetailActivity.class);
        starter.putExtra(JOB_ID_BUNDLE_KEY, jobId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        // Binding must come before the init calls below, which all read bound fields such as
        // radarChartView, headerQuizButton and webView.
        ButterKnife.bind(this);
        // jobId is set here, before onResume triggers the first load with it.
        initIntentExtra();
        initToolbar();
        initCharView();
        initRetryButton();
        initWebView();
    }

    @Override
    protected JobDetailMvp.IPresenter createPresenter() {
        // The presenter gets the content datasource it loads from and the analytics manager it
        // reports to.
        return new JobDetailPresenter(
                DatasourceFactory.contentDatasource(this),
                DatasourceFactory.analyticsManager(this)
        );
    }

    private void initIntentExtra() {
        jobId = getIntent().getStringExtra(JOB_ID_BUNDLE_KEY);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The toolbar's up arrow just finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initCharView() {
        //Pretty much style
        radarChartView.getDescription().setEnabled(false);
        radarChartView.setWebLineWidth(1f);
        radarChartView.setWebColor(Color.LTGRAY);
        radarChartView.setWebLineWidthInner(1f);
        radarChartView.setWebColorInner(Color.LTGRAY);
        radarChartView.setWebAlpha(100);
        // Rotation and touch are both turned off, so the chart is display-only.
        radarChartView.setRotationEnabled(false);
        radarChartView.setTouchEnabled(false);

        //Animation
        radarChartView.animateXY(
                CHART_ANIMATION_MILLISECONDS,
                CHART_ANIMATION_MILLISECONDS,
                Easing.EasingOption.Linear,
                Easing.EasingOption.Linear
        );

        // Values are plotted on a fixed 0 to 100 scale with no extra space above or below, so
        // skill weights are read against that range.
        YAxis yAxis = radarChartView.getYAxis();
        yAxis.setSpaceTop(0);
        yAxis.setSpaceBottom(0);
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(100);
        yAxis.setDrawLabels(false);

        radarChartView.getLegend().setEnabled(false);
    }

    private void initRetryButton() {
        // The quiz button's background is built by BackgroundUtils from one green and two
        // light-green colors.
        BackgroundUtils.setBackground(
                headerQuizButton, BackgroundUtils.buildBackgroundDrawable(
                        ContextCompat.getColor(this, R.color.colorGreen),
                        ContextCompat.getColor(this, R.color.colorGreenLight),
                        ContextCompat.getColor(this, R.color.colorGreenLight)
                )
        );
    }

    private void initWebView() {
        // This activity is the client's listener and receives onPageFinishedLoading and
        // openImageUrl.
        webView.setWebViewClient(new BalthazarWebViewClient(this));
        webView.setOnWebviewScrollChangedListener(new BalthazarWebView.OnWebviewScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (contentHeader != null) {
                    // Translating by the negative scroll offset moves the header up in step with
                    // the page; for example, a scrollY of 120 shifts it 120 pixels upward.
                    contentHeader.setTranslationY(-webView.getScrollY());
                }
            }
        });
    }

    //endregion

    //region IView

    @Override
    public void onDataRetrieved(@NonNull JobTestProgression progression) {
        Job job = progression.job();

        // Chart datas
        RadarData data = getDataForJob(job);
        // A null result means the job has no skills, so the chart is left untouched and only the
        // text parts are updated.
        if (data != null) {
            // Axis bounds are reapplied before the data is set, so the 0 to 100 scale holds on
            // every load.
            YAxis yAxis = radarChartView.getYAxis();
            yAxis.setDrawLabels(false);
            yAxis.setAxisMinimum(0f);
            yAxis.setAxisMaximum(100f);
            yAxis.setLabelCount(5);

            radarChartView.setData(data);
            radarChartView.invalidate();
        }

        setContent(job);

        toolbarTitleTextView.setText(job.title());
        headerJobTitle.setText(getString(R.string.jobDetailScreen_quiz_headline_text, job.title()));

        // Finished is checked before started: a finished progression shows the result label, an
        // unfinished but started one shows continue, and any other shows start.
        if (progression.isFinished()) {
            headerQuizButton.setText(R.string.jobDetailScreen_quiz_result_button_title);
        } else if (progression.isStarted()) {
            headerQuizButton.setText(R.string.jobDetailScreen_quiz_continue_button_title);
        } else {
            headerQuizButton.setText(R.string.jobDetailScreen_quiz_start_button_title);
        }
    }

    @Override
    public void startJobTestResultScreen(String jobId) {
        JobTestResultActivity.start(this, jobId);
    }

    @Override
    public void startJobTestScreen(String jobId) {
        JobTestDetailActivity.start(this, jobId);
    }

    private void setContent(@NonNull Job job) {
        // The job's content is the only data passed to the job-details template, and finishing
        // that page's load later reaches onPageFinishedLoading.
        webView.loadMustacheTemplate(
                BalthazarWebViewTemplate.JOB_DETAILS,
                SimpleMustacheData.create(null, job.content())
        );
    }

    @Nullable
    private RadarData getDataForJob(@NonNull Job job) {
        // Stays null for a null or empty skill list; otherwise becomes one filled data set with an
        // entry per skill, in list order.
        RadarData data = null;

        List<Skill> skills = job.skills();
        if (skills != null && skills.size() != 0) {
            // radar chart values
            Resources res = getResources();
            ArrayList<RadarEntry> entries = new ArrayList<>();
            // labels is filled in step with entries, so the label at index i names the skill whose
            // weight is entry i.
            final String[] labels = new String[skills.size()];
            for (int i = 0; i < skills.size(); i++) {
                Skill skill = skills.get(i);
                labels[i] = skill.name();
                entries.add(new RadarEntry(skill.weight()));
            }
            RadarDataSet set1 = new RadarDataSet(entries, res.getString(R.string.jobQuizResults_chart_legend_profile_type));
            set1.setColor(jobValueColor);
            set1.setFillColor(jobValueColor);
            set1.setDrawFilled(true);
            set1.setLineWidth(2f);
            set1.setDrawHighlightCircleEnabled(false);
            set1.setDrawHighlightIndicators(false);

            ArrayList<IRadarDataSet> sets = new ArrayList<>();
            sets.add(set1);

            data = new RadarData(sets);
            data.setValueTextSize(8f);
            data.setDrawValues(false);

            // radar chart xAxis label
            XAxis xAxis = radarChartView.getXAxis();
            xAxis.setTextSize(11f);
            xAxis.setYOffset(0f);
            xAxis.setXOffset(0f);
            xAxis.setTextColor(labelColor);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The chart asks for a label at each axis position as a float, and the modulo
                    // keeps the index in range; for example, with five labels a value of 6.0 maps
                    // to labels[1].
                    return labels[(int) value % labels.length];
                }
            });

        }

        return data;
    }

    //endregion

    //region UI events

    @OnClick(R.id.quiz_button)
    void onQuizButtonClicked() {
        // The presenter decides which screen opens, based on the progression it last loaded.
        presenter.onQuizButtonClicked();
    }

    //endregion

    //region Job retrieval actions

    @Override
    protected void onResume() {
        super.onResume();
        // The data is refetched each time the activity returns to the foreground, and the
        // presenter shows the progress bar only when nothing has been displayed yet.
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribing here keeps a pending load from reaching the view while the activity is
        // paused.
        presenter.releaseSubscription();
    }

    private void refresh() {
        presenter.loadData(jobId);
    }

    @Override
    public void displayContent() {
        // Any running fade and its end listener are cancelled first, so a pending hide cannot make
        // the pane invisible after it has been shown.
        contentContainer.animate().setListener(null).cancel();
        // The fade-in runs only when the pane is hidden or partly transparent; a visible, fully
        // opaque pane is left as it is.
        if (contentContainer.getVisibility() != View.VISIBLE || contentContainer.getAlpha() < 1.f) {
            contentContainer.setAlpha(0.f);
            contentContainer.setVisibility(View.VISIBLE);
            contentContainer.animate()
                    .alpha(1.f)
                    .setListener(null);
            // The web view stays transparent until onPageFinishedLoading pads it and fades it in.
            webView.setAlpha(0f);
        }

        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {
        // Same cancel-then-fade-in steps as displayContent, applied to the progress bar.
        progressBar.animate().setListener(null).cancel();
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1.f) {
            progressBar.setAlpha(0.f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate()
                    .alpha(1.f)
                    .setListener(null);
        }

        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
        errorView.animate().setListener(null).cancel();
        if (errorView.getVisibility() != View.VISIBLE || errorView.getAlpha() < 1.f) {
            errorView.setAlpha(0.f);
            errorView.setVisibility(View.VISIBLE);
            errorView.animate()
                    .alpha(1.f)
                    .setListener(null);
        }

        hideContentList();
        hideProgressBar();
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    private void hideContentList() {

        // Only a visible pane is faded out, and when the fade ends it becomes INVISIBLE, which
        // keeps its layout space.
        if (contentContainer.getVisibility() == View.VISIBLE) {
            contentContainer.animate().setListener(null).cancel();
            contentContainer.animate()
                    .alpha(0.f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            contentContainer.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    private void hideProgressBar() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();
            progressBar.animate()
                    .alpha(0.f)
                    .setListener(new AnimatorListenerAdapter() {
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
            errorView.animate()
                    .alpha(0.f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            errorView.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    //endregion

    //region BalthazarWebViewClient.WebViewClientListener

    @Override
    public void onPageFinishedLoading() {
        if (contentHeader != null) {
            // The header height is turned from pixels into dp by dividing by the screen density
            // and rounding down; for example, 250 pixels at density 3.0 gives 83, so the page body
            // gets a top padding of 83px and begins below the header.
            int progressionHeight = contentHeader.getHeight();
            int progressionHeightDp = Double.valueOf(Math.floor(progressionHeight / getResources().getDisplayMetrics().density)).intValue();
            webView.evaluateJavascriptCompat("document.body.style.paddingTop = '" +progressionHeightDp+ "px';");
            webView.animate()
                    .alpha(1.f)
                    .setListener(null);
        }
    }

    @Override
    public void openImageUrl(String url) {
        // Image links tapped in the page open in PhotoViewerActivity with their URL.
        PhotoViewerActivity.start(this, url);
    }

    //endregion

}
