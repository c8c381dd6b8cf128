/*
 * Loads the annals category whose id is in the arguments through a TrainingAnnalsWordingPresenter,
 * which answers with displayWording. The title and content go into the web view template, and the
 * coefficient and duration go into an info line. The exam state (elapsed time, paused flag,
 * disabled buttons) lives in fields that the public update methods set. Each update stores its
 * value and calls refreshExamViews, which redraws only while the views are bound. Button clicks
 * are passed to the activity when it implements ITrainingAnnalsActivity.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.ITrainingAnnalsActivity;
import com.jaldevan.balthazar.android.utils.FormatUtils;

/**
 * Wording page of an annals: coefficient, duration and instructions. In exam mode it also shows
 * the elapsed time with Pause/Resume and Done, which the activity handles.
 */
public class TrainingAnnalsWordingFragment extends MvpFragment<TrainingAnnalsWordingMvp.IPresenter>
        implements TrainingAnnalsWordingMvp.IView {

    /**
     * Argument keys, prefixed with the class name to stay apart from other keys in the bundle.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording.TrainingAnnalsWordingFragment.categoryId";
    private static final String IS_EXAM_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording.TrainingAnnalsWordingFragment.isExam";

    @BindView(R.id.training_annals_wording_info_textview) TextView infoTextView;
    @BindView(R.id.training_annals_wording_webview) BalthazarWebView wordingWebView;
    @BindView(R.id.training_annals_wording_exam_container) View examContainer;
    @BindView(R.id.training_annals_wording_timer_textview) TextView timerTextView;
    @BindView(R.id.training_annals_wording_pause_button) TextView pauseButton;
    @BindView(R.id.training_annals_wording_done_button) TextView doneButton;

    private Unbinder unbinder;
    /**
     * Read once in onCreate, which runs before onViewCreated uses it.
     */
    private boolean isExam;
    /**
     * Elapsed time handed to FormatUtils for the timer text; starts at 0.
     */
    private int timeElapsed;
    /**
     * True shows the Resume label instead of Pause.
     */
    private boolean paused;
    /**
     * Only ever set to true here, so once disabled the buttons stay disabled and faded.
     */
    private boolean examButtonsDisabled;

    public static TrainingAnnalsWordingFragment newInstance(Category annalsCategory, boolean isExam) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, annalsCategory.id());
        // Kept in the arguments, so the mode comes back when the fragment is recreated.
        args.putBoolean(IS_EXAM_EXTRA_KEY, isExam);
        TrainingAnnalsWordingFragment fragment = new TrainingAnnalsWordingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set by newInstance; a fragment built without them would have null
        // arguments and throw here.
        isExam = getArguments().getBoolean(IS_EXAM_EXTRA_KEY);
    }

    @Override
    protected TrainingAnnalsWordingMvp.IPresenter createPresenter() {
        return new TrainingAnnalsWordingPresenter(DatasourceFactory.contentDatasource(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_training_annals_wording, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Outside exam mode the bar is hidden, but refreshExamViews still fills it because its
        // views exist.
        examContainer.setVisibility(isExam ? View.VISIBLE : View.GONE);
        // Shows any timer, pause or disabled state set before the view existed.
        refreshExamViews();
        // Loading starts after the views are bound, so displayWording can use them.
        presenter.loadCategory(getArguments().getString(CATEGORY_ID_EXTRA_KEY));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view, so later refreshExamViews calls return early at the
        // timerTextView check.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void displayWording(String title, String content, AnnalsInfo annalsInfo) {
        // Title and content are filled into the MATHJAX_DEFAULT template of the web view.
        wordingWebView.loadMustacheTemplate(BalthazarWebViewTemplate.MATHJAX_DEFAULT, SimpleMustacheData.create(title, content));

        String info = getAnnalsInfoText(getContext(), annalsInfo);
        infoTextView.setText(info);
        // An empty string, from null info or from a missing coefficient and duration, hides the
        // line.
        infoTextView.setVisibility(info.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * "Coefficient : 4 · Durée : 3 min", either part left out when unknown; empty for null.
     */
    public static String getAnnalsInfoText(Context context, AnnalsInfo annalsInfo) {
        // Uses no instance state, only the given Context, so it can be called without this
        // fragment.
        StringBuilder info = new StringBuilder();
        if (annalsInfo != null) {
            if (annalsInfo.coefficient() != null) {
                info.append(context.getString(R.string.training_annals_wordingScreen_coefficient_text, annalsInfo.coefficient()));
            }
            if (annalsInfo.duration() != null) {
                // The separator, padded with spaces, is added only when a coefficient came first,
                // so a duration alone has no leading separator.
                if (info.length() > 0) {
                    info.append(' ').append(context.getString(R.string.training_annals_annalsListScreen_coefAndDuration_separator)).append(' ');
                }
                // FormatUtils builds the minutes text around the separator resource, and the
                // result is placed in the common duration string.
                String duration = FormatUtils.getMinutesDurationString(annalsInfo.duration(), context.getString(R.string.common_duration_minute_separator));
                info.append(context.getString(R.string.common_duration_text, duration));
            }
        }
        return info.toString();
    }

    public void updateTimerView(int timeElapsed) {
        // Stored even when there is no view, so the value shows once the view is created.
        this.timeElapsed = timeElapsed;
        refreshExamViews();
    }

    public void displayResumeButton() {
        paused = true;
        refreshExamViews();
    }

    public void displayPauseButton() {
        paused = false;
        refreshExamViews();
    }

    /**
     * Both buttons are turned off together; see refreshExamViews for how they look.
     */
    public void disableExamButtons() {
        examButtonsDisabled = true;
        refreshExamViews();
    }

    /**
     * The state is kept, since the activity may call before this page's view exists.
     */
    private void refreshExamViews() {
        if (timerTextView == null) {
            return;
        }
        // The same separator goes between hours and minutes and between minutes and seconds.
        String separator = getString(R.string.common_timer_separator);
        timerTextView.setText(FormatUtils.getHoursMinutesAndSecondsDurationString(timeElapsed, separator, separator));
        // Resume while paused, Pause otherwise.
        pauseButton.setText(paused ? R.string.training_annals_wordingScreen_resume_button_text : R.string.training_annals_wordingScreen_pause_button_text);
        // Disabled buttons are also faded to 0.4 alpha, so the disabled state can be seen.
        pauseButton.setEnabled(!examButtonsDisabled);
        doneButton.setEnabled(!examButtonsDisabled);
        pauseButton.setAlpha(examButtonsDisabled ? 0.4f : 1f);
        doneButton.setAlpha(examButtonsDisabled ? 0.4f : 1f);
    }

    @OnClick(R.id.training_annals_wording_pause_button)
    public void onPauseButtonClicked() {
        // getActivity is null when the fragment is detached, and the activity may not implement
        // ITrainingAnnalsActivity; in either case the click is ignored.
        FragmentActivity activity = getActivity();
        if (activity instanceof ITrainingAnnalsActivity) {
            ((ITrainingAnnalsActivity) activity).onExamPauseButtonClicked();
        }
    }

    @OnClick(R.id.training_annals_wording_done_button)
    public void onDoneButtonClicked() {
        // The same check as for pause; only an ITrainingAnnalsActivity host receives Done.
        FragmentActivity activity = getActivity();
        if (activity instanceof ITrainingAnnalsActivity) {
            ((ITrainingAnnalsActivity) activity).onExamDoneButtonClicked();
        }
    }
}
