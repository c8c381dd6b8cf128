/*
 * Shows one annals correction post and its grading button. newInstance stores the category id,
 * correction id and exam flag as arguments, and onCreate reads them back. onCreateView binds the
 * views, and onViewCreated hands the values to the presenter before asking it to load the post.
 * The presenter calls back through the IView methods to render the post as a MathJax template,
 * show an add or change grade button, open the grade dialog or finish the screen. onDestroyView
 * releases the bindings.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.utils.FormatUtils;

public class TrainingAnnalsCorrectionDetailsFragment extends MvpFragment<TrainingAnnalsCorrectionDetailsMvp.IPresenter> implements
        TrainingAnnalsCorrectionDetailsMvp.IView {

    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsFragment.categoryId";
    private static final String CORRECTION_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsFragment.postId";
    private static final String IS_EXAM_EXTRA_KEY ="com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsFragment.isExam";

    /**
     * Filled in by ButterKnife.bind in onCreateView and cleared again in onDestroyView, so it is
     * only usable while the view exists.
     */
    @BindView(R.id.training_annals_correction_details_webview) BalthazarWebView correctionWebview;
    @BindView(R.id.training_annals_correction_details_grade_button) TextView gradeButton;

    private String annalsId;
    private String postId;
    private boolean isExam;
    private Unbinder unbinder;


    public static TrainingAnnalsCorrectionDetailsFragment newInstance(String annalsId, String correctionId, boolean isExam) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, annalsId);
        args.putString(CORRECTION_ID_EXTRA_KEY, correctionId);
        args.putBoolean(IS_EXAM_EXTRA_KEY, isExam);

        TrainingAnnalsCorrectionDetailsFragment fragment = new TrainingAnnalsCorrectionDetailsFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        // Only the correction id is required; a missing category id leaves annalsId null and a
        // missing exam flag reads as false.
        if (arguments == null || !arguments.containsKey(CORRECTION_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }

        annalsId = arguments.getString(CATEGORY_ID_EXTRA_KEY);
        postId = arguments.getString(CORRECTION_ID_EXTRA_KEY);
        isExam = arguments.getBoolean(IS_EXAM_EXTRA_KEY);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The annals id and exam flag are passed before loadPost, so they are already set when the
        // load starts.
        super.onViewCreated(view, savedInstanceState);

        presenter.setAnnalsId(annalsId);
        presenter.setIsExam(isExam);
        presenter.loadPost(postId);
    }


    /**
     * Unbinding here drops the view references and click listener once the view is gone, while the
     * fragment itself may live on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }


    @Override
    protected TrainingAnnalsCorrectionDetailsMvp.IPresenter createPresenter() {
        // The presenter is built with the content datasource for this fragment's context.
        return new TrainingAnnalsCorrectionDetailsPresenter(DatasourceFactory.contentDatasource(getContext()));
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_training_annals_correction_details, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }


    @Override
    public void setCorrectionDetails(String title, String content) {
        SimpleMustacheData mustacheData = SimpleMustacheData.create(title, content);
        // Renders the title and content through the MathJax template, so formulas in the
        // correction are typeset.
        correctionWebview.loadMustacheTemplate(BalthazarWebViewTemplate.MATHJAX_DEFAULT, mustacheData);
    }


    @Override
    public void displayAddGradeButton() {
        gradeButton.setVisibility(View.VISIBLE);
        gradeButton.setText(R.string.training_annals_annalsContentScreen_correction_grade_button_text);
    }


    @Override
    public void displayChangeGradeButton(float grade, int maxGrade) {
        gradeButton.setVisibility(View.VISIBLE);
        // The label combines the grade formatted by FormatUtils with the maximum grade.
        gradeButton.setText(getString(R.string.training_annals_annalsContentScreen_correction_grade_change_button_text, FormatUtils.formatGrade(grade), maxGrade));
    }


    @Override
    public void displayGradeDialog(Float grade, int maxgrade) {
        TrainingAnnalsCorrectionGradeDialogFragment dialogFragment = TrainingAnnalsCorrectionGradeDialogFragment.newInstance(grade, maxgrade);
        // Setting this fragment as the target gives the dialog a way back to it; the request code
        // 0 is not read anywhere here.
        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(getFragmentManager(), "TrainingAnnalsCorrectionGradeDialogFragment");
    }


    @Override
    public void finishScreen() {
        // Guarded because the presenter may call back after the fragment has been detached, when
        // getActivity returns null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    @OnClick(R.id.training_annals_correction_details_grade_button)
    public void onGradeButtonClicked() {
        presenter.onGradeButtonClicked();
    }


    /**
     * Passes a newly chosen grade to the presenter, which decides how to store and display it.
     */
    public void onGradeChosen(float newGrade) {
        presenter.onGradeChosen(newGrade);
    }
}
