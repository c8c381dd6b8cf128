/*
 * Shows the instructions of a category in a web view and starts its quiz. newInstance stores the
 * category id and training type in the arguments, and onViewCreated asks the presenter to load the
 * category by id. displayWording renders the title and content it is given, and the start button
 * hands control to the presenter. The training type stays in the arguments: launchQuizScreen reads
 * it back when the quiz is launched.
 */
package com.jaldevan.balthazar.android.ui.main.training.examWording;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

/**
 * Instructions of an exam or test subject, pushed over the training tab; its button starts the
 * quiz in the given training type.
 */
public class TrainingExamWordingFragment extends AbstractMainFragment<TrainingExamWordingMvp.IPresenter>
        implements TrainingExamWordingMvp.IView {

    private static final String CATEGORY_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.training.examWording.TrainingExamWordingFragment.categoryId";
    /**
     * Stored as a Serializable so it fits in the Bundle; it is read back only in launchQuizScreen.
     */
    private static final String TRAINING_TYPE_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.training.examWording.TrainingExamWordingFragment.trainingType";

    @BindView(R.id.training_exam_wording_webview)
    BalthazarWebView wordingWebView;

    private Unbinder unbinder;

    /**
     * The fragment must be created here, because onViewCreated and launchQuizScreen both read the
     * arguments set by this method.
     */
    public static TrainingExamWordingFragment newInstance(Category category, TrainingType trainingType) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_BUNDLE_KEY, category.id());
        args.putSerializable(TRAINING_TYPE_BUNDLE_KEY, trainingType);
        TrainingExamWordingFragment fragment = new TrainingExamWordingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TrainingExamWordingMvp.IPresenter createPresenter() {
        return new TrainingExamWordingPresenter(DatasourceFactory.contentDatasource(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_training_exam_wording, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts after the views are bound, so displayWording can reach wordingWebView.
        presenter.loadCategory(getArguments().getString(CATEGORY_ID_BUNDLE_KEY));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on wordingWebView is null and the start button has no listener.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void displayWording(String title, String content) {
        // Title and content are wrapped in SimpleMustacheData and rendered through the
        // MATHJAX_DEFAULT template.
        wordingWebView.loadMustacheTemplate(BalthazarWebViewTemplate.MATHJAX_DEFAULT, SimpleMustacheData.create(title, content));
    }

    @Override
    public void launchQuizScreen(Category category) {
        // The value is cast back to TrainingType and passed, together with the category, into the
        // QuizActivity starting intent.
        TrainingType trainingType = (TrainingType) getArguments().getSerializable(TRAINING_TYPE_BUNDLE_KEY);
        startActivity(QuizActivity.getQuizStartingIntent(getContext(), category, trainingType));
    }

    @OnClick(R.id.training_exam_wording_start_button)
    public void onStartButtonClicked() {
        // The fragment only forwards the click; the presenter decides what happens next.
        presenter.onStartButtonClicked();
    }
}
