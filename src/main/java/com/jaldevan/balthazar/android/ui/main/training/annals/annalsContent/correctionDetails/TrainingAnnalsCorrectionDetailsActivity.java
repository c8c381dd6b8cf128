/*
 * Hosts the annals correction details fragment under a toolbar. Callers build the launch Intent
 * with getTrainingAnnalsCorrectionDetailsStartingIntent. onCreate reads those extras back, sets
 * the toolbar title, and on first creation only inserts a TrainingAnnalsCorrectionDetailsFragment
 * carrying the category id, post id and exam flag.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

public class TrainingAnnalsCorrectionDetailsActivity extends BaseMvpActivity {

    private static final String ANNALS_CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsActivity.annalsCategoryId";
    private static final String POST_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsActivity.postId";
    private static final String CATEGORY_TITLE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsActivity.categoryTitle";
    private static final String IS_EXAM_EXTRA_KEY ="com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsActivity.isExam";

    private String annalsCategoryId;
    private String postId;
    private String toolbarTitle;
    private boolean isExam;


    /**
     * Only the post's id is put in the Intent, so correction must be non-null; the fragment loads
     * the post again from that id.
     */
    public static Intent getTrainingAnnalsCorrectionDetailsStartingIntent(Context context, String annalsCategoryId, String correctionCategoryTitle, Post correction, boolean isExam) {
        Intent intent = new Intent(context, TrainingAnnalsCorrectionDetailsActivity.class);
        intent.putExtra(ANNALS_CATEGORY_ID_EXTRA_KEY, annalsCategoryId);
        intent.putExtra(CATEGORY_TITLE_EXTRA_KEY, correctionCategoryTitle);
        intent.putExtra(POST_ID_EXTRA_KEY, correction.id());
        intent.putExtra(IS_EXAM_EXTRA_KEY, isExam);
        return intent;
    }


    @Override
    protected boolean isConnectedActivity() {
        return true;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_annals_correction_details);

        readExtras();
        setupToolbar();

        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.training_annals_correction_details_fragment_container, TrainingAnnalsCorrectionDetailsFragment.newInstance(annalsCategoryId, postId, isExam))
                    .commit();
        }
    }


    /**
     * The category and post ids are required and their absence throws. The title may come back
     * null, and isExam defaults to false when it is missing.
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (!intent.hasExtra(ANNALS_CATEGORY_ID_EXTRA_KEY) || !intent.hasExtra(POST_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Activity must be given a category and post id.");
        }

        annalsCategoryId = intent.getStringExtra(ANNALS_CATEGORY_ID_EXTRA_KEY);
        postId = intent.getStringExtra(POST_ID_EXTRA_KEY);
        toolbarTitle = intent.getStringExtra(CATEGORY_TITLE_EXTRA_KEY);
        isExam = intent.getBooleanExtra(IS_EXAM_EXTRA_KEY, false);
    }


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.training_annals_correction_details_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the title is shown in the toolbar's own TextView
        // below.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The up arrow simply finishes this activity rather than navigating to a parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) toolbar.findViewById(R.id.training_annals_correction_details_title_textview)).setText(toolbarTitle);
    }


    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }
}
