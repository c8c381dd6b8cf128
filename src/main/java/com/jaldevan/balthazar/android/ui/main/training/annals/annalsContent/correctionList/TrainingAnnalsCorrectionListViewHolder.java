/*
 * Shows one correction row: its title plus either a grade (exam mode) or a read-progress label
 * (otherwise), and passes clicks on the row to the presenter. Rows are created by newInstance,
 * which inflates the item layout, and are then filled through update. The exam flag is fixed for
 * each holder, so the constructor sets the visibility of the two progression views once. After
 * that, update takes the grade path or the label path.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.AnnalsCorrectionInfo;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.utils.FormatUtils;

class TrainingAnnalsCorrectionListViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private final TrainingAnnalsCorrectionListMvp.IPresenter presenter;
    /**
     * Fixed for the holder's lifetime; it sets the initial visibility and decides which update
     * path runs.
     */
    private final boolean isExam;

    @BindView(R.id.item_training_annals_correction_title_textview)
    TextView titleTextView;
    @BindView(R.id.item_training_annals_correction_progression_textview)
    TextView progressionStatusTextView;
    @BindView(R.id.item_training_annals_correction_grade_textview)
    TextView progressionGradeTextView;

    /**
     * The last item passed to update. It is null until then, so a click before the first update
     * does nothing.
     */
    private TrainingAnnalsCorrectionListItem currentItem;

    private TrainingAnnalsCorrectionListViewHolder(View itemView, TrainingAnnalsCorrectionListMvp.IPresenter presenter, boolean isExam) {
        super(itemView);
        // Binding has to come first, because the visibility calls below use the bound TextViews.
        ButterKnife.bind(this, itemView);

        this.presenter = presenter;
        this.isExam = isExam;

        if(this.isExam){
            progressionGradeTextView.setVisibility(View.VISIBLE);
            progressionStatusTextView.setVisibility(View.GONE);
        }else {
            progressionGradeTextView.setVisibility(View.GONE);
            progressionStatusTextView.setVisibility(View.VISIBLE);
        }

        this.itemView.setOnClickListener(this);
    }

    static TrainingAnnalsCorrectionListViewHolder newInstance(Context context, ViewGroup parent, TrainingAnnalsCorrectionListMvp.IPresenter presenter, boolean isExam){
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_training_annals_correction, parent, false);
        return new TrainingAnnalsCorrectionListViewHolder(itemView, presenter, isExam);
    }

    void update(TrainingAnnalsCorrectionListItem trainingAnnalsCorrectionListItem) {
        currentItem = trainingAnnalsCorrectionListItem;

        Context context = itemView.getContext();
        Post correction = trainingAnnalsCorrectionListItem.correction();

        titleTextView.setText(correction.title());
        if(isExam){
           updateExamProgression(trainingAnnalsCorrectionListItem);
        } else {
           updateNonExamProgression(trainingAnnalsCorrectionListItem, context);
        }
    }

    private void updateExamProgression(TrainingAnnalsCorrectionListItem trainingAnnalsCorrectionListItem){
        Context context = itemView.getContext();
        Post correction = trainingAnnalsCorrectionListItem.correction();

        AnnalsCorrectionInfo annalsCorrectionInfo = correction.annalsCorrectionInfo();
        // With no correction info there is no max grade, so both views are hidden. A later item
        // that has info makes the grade view visible again, which matters because RecyclerView
        // reuses holders.
        if(annalsCorrectionInfo == null){
            progressionGradeTextView.setVisibility(View.GONE);
            progressionStatusTextView.setVisibility(View.GONE);
        }else {
            // grade may be null when nothing has been graded yet. It is passed as it is to
            // FormatUtils for both the color and the text.
            Float grade = trainingAnnalsCorrectionListItem.grade();
            int maxGrade = annalsCorrectionInfo.maxGrade();

            progressionStatusTextView.setVisibility(View.GONE);
            progressionGradeTextView.setVisibility(View.VISIBLE);
            int textColor = FormatUtils.getGradeColor(context, grade, maxGrade);
            // maxGrade is widened to float for formatGrade; a max of 20 is passed as 20.0f.
            progressionGradeTextView.setText(FormatUtils.formatGrade(context, true, grade, (float)maxGrade));
            progressionGradeTextView.setTextColor(textColor);
        }
    }

    private void updateNonExamProgression(TrainingAnnalsCorrectionListItem trainingAnnalsCorrectionListItem, Context context){
        UiProgressionStatus uiProgressionStatus = trainingAnnalsCorrectionListItem.progression();
        // A missing progression is shown as NOT_STARTED.
        if(uiProgressionStatus == null){
            uiProgressionStatus = UiProgressionStatus.NOT_STARTED;
        }

        int colorResId = uiProgressionStatus.colorResId();
        // A status with no color resource (0) falls back to transparent, because
        // ContextCompat.getColor needs a real resource id.
        if(colorResId == 0){
            colorResId = android.R.color.transparent;
        }
        int progressionColor = ContextCompat.getColor(context, colorResId);

        int labelResid = uiProgressionStatus.labelResId();
        // In the same way, a label id of 0 gives an empty label instead of a resource lookup.
        String label = labelResid == 0 ? "" : context.getString(labelResid);

        progressionStatusTextView.setText(label);
        progressionStatusTextView.setTextColor(progressionColor);
    }

    @Override
    public void onClick(View v) {
        // Only the correction post is sent to the presenter, not the whole item.
        if(currentItem != null){
            presenter.onCorrectionItemClicked(currentItem.correction());
        }
    }
}
