/*
 * Inflates and fills one discipline row of the annals results: its title, a completed-out-of-total
 * line, and one TextView per annals with its grade text and color. newInstance inflates
 * item_results_annals and the constructor binds its views. update then rebuilds the grade lines
 * from the item's LinkedHashMap, so they follow annals order.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsGradeProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.FormatUtils;

import java.util.Map;

/**
 * Discipline row: completed annals count, then one line per annals with its grade, "-" until
 * every gradable correction is graded.
 */
class AnnalsResultsViewHolder extends BaseListViewHolder<AnnalsResultsItem> {

    @BindView(R.id.results_annals_discipline_title_textview) TextView titleTextView;
    @BindView(R.id.results_annals_completed_textview) TextView completedTextView;
    @BindView(R.id.results_annals_grade_container) LinearLayout gradeContainer;

    private AnnalsResultsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    static AnnalsResultsViewHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_results_annals, parent, false);
        return new AnnalsResultsViewHolder(itemView);
    }

    @Override
    public void update(int position, AnnalsResultsItem item) {
        Context context = itemView.getContext();
        titleTextView.setText(item.disciplineCategory().title());

        // There is no null check on progression; the presenter only passes items whose progression
        // is non-null with at least one correct content.
        CategoryContentProgression progression = item.progression();
        completedTextView.setText(context.getString(R.string.resultsScreen_annals_completed_text,
                progression.numberOfContentCorrect(), progression.numberOfContentTotal()));

        // Rows are recycled, so the previous item's grade lines are removed before the new ones
        // are added.
        gradeContainer.removeAllViews();
        for (Map.Entry<Category, AnnalsGradeProgression> entry : item.gradeProgressionMap().entrySet()) {
            AnnalsGradeProgression gradeProgression = entry.getValue();
            // A null value, the placeholder left when no grade came back, gives no line at all.
            if (gradeProgression == null) {
                continue;
            }
            Float maxGrade = gradeProgression.maxGrade();
            // An incomplete grade is shown as "-" and in grey, like no grade
            Float shownGrade = gradeProgression.completed() ? gradeProgression.grade() : null;
            TextView gradeTextView = new TextView(context);
            gradeTextView.setText(context.getString(R.string.resultsScreen_annals_grade_text, entry.getKey().title(),
                    FormatUtils.formatGrade(context, gradeProgression.completed(), gradeProgression.grade(), maxGrade)));
            // A null maxGrade is passed as 0; otherwise it is rounded, so 19.6 becomes 20.
            gradeTextView.setTextColor(FormatUtils.getGradeColor(context, shownGrade, maxGrade == null ? 0 : Math.round(maxGrade)));
            gradeContainer.addView(gradeTextView);
        }
    }
}
