/*
 * Renders one quiz question page: a header with the question number, the total and a circular
 * progress bar, above a web view that shows the question from a template. Each view owns a
 * JobTestDetailQuestionPresenter, attached on creation and on window attach and detached on window
 * detach. The pager adapter calls setModel to hand the data to the presenter. The presenter
 * answers through setWebViewData and the bottom-button callbacks, which this view forwards to the
 * host JobTestDetailActivity. Choice clicks from the web view client and page visibility from the
 * pager go to the presenter.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.IViewPagerItem;
import com.jaldevan.balthazar.android.ui.core.views.CircularProgressBar;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarQuestionWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionMustacheItem;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.util.List;

public class JobTestDetailQuestionView
    extends FrameLayout
    implements BalthazarQuestionWebViewClient.QuestionChoiceSelectionListener, JobTestDetailQuestionMvp.IView, IViewPagerItem {

    @BindView(R.id.question_quiz_progression_container) View headerContainer;
    @BindView(R.id.question_quiz_progression_current) TextView questionPosition;
    @BindView(R.id.question_quiz_progression_total) TextView questionTotal;
    @BindView(R.id.question_quiz_progression_progressbar) CircularProgressBar questionProgressBar;
    @BindView(R.id.question_web_view) BalthazarWebView webView;

    private JobTestDetailQuestionPresenter presenter;

    public JobTestDetailQuestionView(@NonNull Context context) {
        super(context);
        initLayout(context);
        // init is skipped in the layout editor, so the preview shows the inflated layout without a
        // presenter or web view setup.
        if (!isInEditMode()) init(context, null);
    }

    public JobTestDetailQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
        if (!isInEditMode()) init(context, attrs);
    }

    public JobTestDetailQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
        if (!isInEditMode()) init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JobTestDetailQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
        if (!isInEditMode()) init(context, attrs);
    }

    private void initLayout(Context context) {
        // attachToRoot true inflates the layout straight into this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_job_test_question, this, true);
    }

    private void init(Context context, AttributeSet attrs) {
        // Binding must come after initLayout has inflated the child views it looks up.
        ButterKnife.bind(this);

        initPresenter();
        initWebView();
    }

    private void initPresenter() {
        presenter = new JobTestDetailQuestionPresenter(DatasourceFactory.contentDatasource(getContext()));
        presenter.attachView(this);
    }

    private void initWebView() {
        // The web view client reports choice clicks back to this view as its selection listener.
        webView.setWebViewClient(new BalthazarQuestionWebViewClient(this));
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setOnWebviewScrollChangedListener(new BalthazarWebView.OnWebviewScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: web content scrolled 120 px down moves the header up by 120 px.
                if (ViewCompat.isAttachedToWindow(v)) {
                    // Header scrolls along with the web content
                    headerContainer.setTranslationY(-webView.getScrollY());
                }
            }
        });
    }

    public void setModel(@NonNull JobTestQuizProgression progression, @NonNull JobTestQuestionProgression item, int position, int total) {
        // position is zero-based: position 0 of 10 shows "1" and "/10" and sets the progress bar
        // to 0 of 10.
        presenter.setModel(progression, item, position, total);

        // Update displayed progression
        this.questionPosition.setText(String.valueOf(position + 1));
        this.questionTotal.setText(String.format("/%s", String.valueOf(total)));
        this.questionProgressBar.setMax(total);
        this.questionProgressBar.setProgress(position);
    }

    /* Webview data ************************************************************************************************************************************************************************/
    @Override
    public void setWebViewData(@NonNull Question question, List<Integer> questionsAnsweredIndexes, QuestionProgressionStatus progressionStatus) {
        Resources res = getResources();

        // Answered indexes are passed as a JavaScript array literal, and getJavascriptArray(null)
        // supplies an empty one, "[]".
        final QuestionMustacheItem mustacheData = QuestionMustacheItem.create(
                "file:///android_asset/MathJax",
                "file:///android_asset/fonts/Nunito",
                question,
                res.getString(R.string.courseAndQuiz_quizScreen_answer_right_title_text),
                res.getString(R.string.courseAndQuiz_quizScreen_answer_wrong_title_text),
                "",
                progressionStatus,
                getJavascriptArray(questionsAnsweredIndexes),
                getJavascriptArray(null),
                false);

        // Hidden while the template loads; onPageFinishedLoading makes it visible again after
        // padding the content below the header.
        webView.setVisibility(View.GONE);
        webView.loadMustacheTemplate(BalthazarWebViewTemplate.QUESTION, mustacheData);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    @NonNull
    private <T> String getJavascriptArray(List<T> javaList) {
        StringBuilder arrayPositionsBuilder = new StringBuilder();
        arrayPositionsBuilder.append("[");
        if (javaList != null) {
            for (int i = 0; i < javaList.size(); i++) {
                if (i > 0) {
                    arrayPositionsBuilder.append(", ");
                }
                T currentObject = javaList.get(i);
                if (currentObject instanceof String) {
                    arrayPositionsBuilder.append("'").append(currentObject).append("'");
                } else {
                    arrayPositionsBuilder.append(currentObject);
                }
            }
        }
        arrayPositionsBuilder.append("]");

        return arrayPositionsBuilder.toString();
    }

    /* JobTestDetailQuestionMvp.IView **************************************************************************************************************************************************************/
    @Override
    public void launchUrlIntent(String redirectUrl) {
        // Nothing is opened when TextUtils.isEmpty reports the URL empty.
        if (!TextUtils.isEmpty(redirectUrl)) {
            getContext().startActivity(IntentUtils.createUrlIntent(redirectUrl));
        }
    }

    @Override
    public void onPageFinishedLoading() {
        // Skipped while detached, in which case the web view stays hidden.
        if (ViewCompat.isAttachedToWindow(this)) {
            int progressionHeight = headerContainer.getHeight();
            // The header height in px is converted to dp and rounded down, for example 97 px at
            // density 2.0 gives 48. That number becomes the body's top padding, so the question
            // text starts below the overlaid header.
            int progressionHeightDp = Double.valueOf(Math.floor(progressionHeight / getContext().getResources().getDisplayMetrics().density)).intValue();

            webView.setVisibility(View.VISIBLE);
            webView.evaluateJavascriptCompat("document.body.style.paddingTop = '" + progressionHeightDp + "px';");
        }
    }

    @Override
    public void onChoiceClicked(int choiceClickedIndex, int nbSelectedNodes) {
        // Choice handling lives in the presenter; the view only relays the click.
        presenter.onChoiceClicked(choiceClickedIndex, nbSelectedNodes);
    }

    @Override
    public void onChoiceSelected(List<Integer> choiceSelectedIndexList) {

    }

    /* Android LifeCycle ***************************************************************************************************************************************************************/
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with detachView in onDetachedFromWindow.
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.detachView();
    }

    /* Bottom button ***************************************************************************************************************************************************************/
    @Override
    public void displayNextButton() {
        // Forwarded only when the host context is JobTestDetailActivity; in any other context the
        // call does nothing.
        if (getContext() instanceof JobTestDetailActivity) {
            ((JobTestDetailActivity)getContext()).displayNextButton();
        }
    }

    @Override
    public void displayEndQuizButton() {
        if (getContext() instanceof JobTestDetailActivity) {
            ((JobTestDetailActivity)getContext()).displayEndQuizButton();
        }
    }

    @Override
    public void hideBottomButton() {
        if (getContext() instanceof JobTestDetailActivity) {
            ((JobTestDetailActivity)getContext()).hideBottomButton();
        }
    }

    @Override
    public void onQuestionAnswered(int position) {
        if (getContext() instanceof JobTestDetailActivity) {
            ((JobTestDetailActivity)getContext()).onQuestionAnswered(position);
        }
    }

    @Override
    public void onPageVisible(int position, boolean visible) {
        // Reached from the adapter's notifyItemVisible on each page selection.
        presenter.onPageVisible(position, visible);
    }

    @Override
    public void openImageUrl(String url) {
        // Images linked from the question open in the photo viewer screen.
        PhotoViewerActivity.start(getContext(), url);
    }
}
