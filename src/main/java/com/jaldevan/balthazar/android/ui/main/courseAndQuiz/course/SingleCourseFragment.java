/*
 * Shows one course of the pager in a web view and lets the user have it read aloud. newInstance
 * packs the parent category id and the post id into the arguments, and onCreate reads them back.
 * onViewCreated then prepares text to speech and the web view before asking the presenter to load
 * the course, which answers through displayCourseContent and the button and mode methods. The
 * image level of the text-to-speech button doubles as its state: level 0 means play and level 1
 * means stop.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.IViewPagerItem;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.core.tts.TextToSpeechHelper;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;

public class SingleCourseFragment extends MvpFragment<SingleCourseMvp.IPresenter> implements SingleCourseMvp.IView, IViewPagerItem,
        BalthazarWebViewClient.WebViewClientListener {

    /**
     * Argument keys for the two ids; onCreate requires both.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.SingleCourseFragment.categoryId";
    private static final String POST_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.SingleCourseFragment.postId";

    @BindView(R.id.single_course_content_webview)
    BalthazarWebView contentWebView;
    @BindView(R.id.tts_button)
    ImageView ttsButton;
    @BindView(R.id.tts_progressbar)
    ProgressBar ttsProgressBar;
    /**
     * Pixel height set aside for a floating button, converted to CSS pixels when a page finishes
     * loading.
     */
    @BindDimen(R.dimen.floating_button_padding)
    int floatingButtonPadding;

    private Unbinder unbinder;
    private TextToSpeechHelper textToSpeechHelper;
    private String categoryId;
    private String postId;
    private boolean hasFloatingButton;
    /**
     * Stays true until onResume, so a page that finishes loading before the fragment is resumed
     * gets no padding.
     */
    private boolean isPaused = true;

    public static SingleCourseFragment newInstance(Category parentCategory, Post course) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, parentCategory.id());
        args.putString(POST_ID_EXTRA_KEY, course.id());
        SingleCourseFragment fragment = new SingleCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null || !arguments.containsKey(CATEGORY_ID_EXTRA_KEY) || !arguments.containsKey(POST_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a post id.");
        }
        categoryId = arguments.getString(CATEGORY_ID_EXTRA_KEY);
        postId = arguments.getString(POST_ID_EXTRA_KEY);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are already bound by onCreateView, so both init steps can use them, and the
        // presenter calls come last.
        initTextToSpeech();
        initWebView();
        presenter.setParentCategoryId(categoryId);
        presenter.loadCourse(postId);
    }

    private void initWebView() {
        contentWebView.setWebViewClient(new BalthazarWebViewClient(this));
    }

    private void initTextToSpeech() {
        // Obtained through getInstance, as in createPresenter, and also used to route activity
        // results.
        textToSpeechHelper = TextToSpeechHelper.getInstance(getContext());
        textToSpeechHelper.initialize(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until onCreateView binds them again.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected SingleCourseMvp.IPresenter createPresenter() {
        return new SingleCoursePresenter(DatasourceFactory.contentDatasource(getContext()),
                DatasourceFactory.analyticsManager(getContext()),
                TextToSpeechHelper.getInstance(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_single_course, container, false);
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void displayCourseContent(String title, String content) {
        SimpleMustacheData mustacheData = SimpleMustacheData.create(title, content);
        contentWebView.loadMustacheTemplate(BalthazarWebViewTemplate.COURSE, mustacheData);
    }

    @Override
    public void displayTextToSpeechButton() {
        // Fades in from alpha 0 only when the button is not already visible. Clearing the listener
        // drops the end callback of a pending hide, so a cut-short fade-out does not set the
        // button invisible afterwards.
        if (ttsButton.getVisibility() != View.VISIBLE) {
            ttsButton.setAlpha(0f);
            ttsButton.setVisibility(View.VISIBLE);
            ttsButton.animate().alpha(1f)
                    .setListener(null);
        }
    }

    @Override
    public void hideTextToSpeechButton() {
        if (ttsButton.getVisibility() == View.VISIBLE) {
            // INVISIBLE is set only when the fade ends, so the button keeps its layout space and
            // still counts as visible during the fade.
            ttsButton.animate().alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ttsButton.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    private void showProgressBar() {
        // Uses the same fade pattern as the text-to-speech button.
        if (ttsProgressBar.getVisibility() != View.VISIBLE) {
            ttsProgressBar.setAlpha(0f);
            ttsProgressBar.setVisibility(View.VISIBLE);
            ttsProgressBar.animate().alpha(1f)
                    .setListener(null);
        }
    }

    private void hideProgressBar() {
        if (ttsProgressBar.getVisibility() == View.VISIBLE) {
            ttsProgressBar.animate().alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ttsProgressBar.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    @Override
    public void setStopButtonMode() {
        // The drawable level encodes the mode that onTextToSpeechButtonClicked reads.
        ttsButton.setImageLevel(1);
    }

    @Override
    public void setPlayButtonMode() {
        ttsButton.setImageLevel(0);
        // Returning to play also clears any loading indicator.
        hideProgressBar();
    }

    @Override
    public void setHasFloatingButton() {
        this.hasFloatingButton = true;
    }

    @Override
    public void textToSpeechStarted() {
        // Speech has begun, so the loading indicator shown on the click is removed.
        hideProgressBar();
        setStopButtonMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets the first chance at the result; only results it does not handle reach
        // the superclass.
        if (!textToSpeechHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.tts_button)
    void onTextToSpeechButtonClicked() {
        // Level 0 starts speech: the progress bar shows until textToSpeechStarted, and the button
        // switches to stop at once so that a second click stops it.
        if (ttsButton.getDrawable().getLevel() == 0) { // start tts
            showProgressBar();
            setStopButtonMode();
            presenter.startTextToSpeech();
        } else { //stop drawable
            setPlayButtonMode();
            presenter.stopTextToSpeech();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Presenter events follow the visible lifetime, registered in onStart and removed in
        // onStop.
        registerTTSEvent();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterTTSEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    private void registerTTSEvent() {
        presenter.registerEvents();
    }

    private void unregisterTTSEvent() {
        presenter.unregisterEvents();
    }

    @Override
    public void onPageVisible(int position, boolean visible) {

    }

    @Override
    public void launchUrlIntent(String redirectUrl) {
        // An empty redirect URL opens nothing.
        if (!TextUtils.isEmpty(redirectUrl)) {
            startActivity(IntentUtils.createUrlIntent(redirectUrl));
        }
    }

    @Override
    public void onPageFinishedLoading() {
        // Pads the page bottom by the floating button's height, but only after
        // setHasFloatingButton was called and while the fragment is resumed. Example: 96 px at
        // density 2.0 gives floor(48.0) = 48 px of CSS padding.
        if (hasFloatingButton && !isPaused) {
            // We need to convert the padding to dp because the webview padding uses dp.
            int progressionHeightDp = Double.valueOf(Math.floor(floatingButtonPadding / getContext().getResources().getDisplayMetrics().density)).intValue();
            contentWebView.evaluateJavascriptCompat("document.body.style.paddingBottom = '" + progressionHeightDp + "px';");
        }
    }

    @Override
    public void openImageUrl(String url) {
        // Images tapped in the page open in the photo viewer activity.
        PhotoViewerActivity.start(getActivity(), url);
    }
}
