/*
 * Row view for one discipline's results. It inflates the results row layout, binds the title and
 * score views through ButterKnife, and in update fills them from a TestingResultsItem. The score
 * view gets correct, incorrect and unanswered counts from the quiz progression. The elapsed exam
 * time is added only when the item carries an exam progression.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.ui.core.views.results.ScoreResultView;
import com.jaldevan.balthazar.android.utils.FormatUtils;

class TestingResultsViewHolder extends BaseListViewHolder<TestingResultsItem> {

    static TestingResultsViewHolder newInstance(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so its layout params apply.
        View convertView = LayoutInflater.from(context).inflate(
                R.layout.item_results_courseandquiz, parent, false);

        return new TestingResultsViewHolder(convertView);
    }

    @BindView(R.id.results_courseandquiz_discipline_title_textview) TextView titleTextView;
    @BindView(R.id.results_courseandquiz_score_result_view) ScoreResultView scoreResultView;

    private TestingResultsViewHolder(View convertView) {
        super(convertView);
        // Binding runs in the constructor, so titleTextView and scoreResultView are set before any
        // update call.
        ButterKnife.bind(this, convertView);
    }

    @Override
    public void update(int position, TestingResultsItem item) {

        Context context = itemView.getContext();
        Category discipline = item.disciplineCategory();

        titleTextView.setText(discipline.title());

        // Read without a null check; it holds the progression the presenter attached during the
        // quiz phase.
        CategoryContentProgression contentProgression = item.contentProgression();

        ExamProgression examProgression = item.examProgression();

        // The third count is the unanswered content, total minus completed. For example, total 20
        // and completed 15 gives 5, shown next to the correct and incorrect counts.
        scoreResultView.setAnswerResults(
                contentProgression.numberOfContentCorrect(),
                contentProgression.numberOfContentIncorrect(),
                contentProgression.numberOfContentTotal() - contentProgression.numberOfContentCompleted());

        // Only items from an exam parent with a returned ExamProgression get the time line.
        if (examProgression != null) {
            // The elapsed time is formatted as hours and minutes joined by the localized timer
            // separator.
            String durationString = FormatUtils.getHoursAndMinutesDurationString(
                    examProgression.timeElapsed(),
                    context.getString(R.string.common_timer_separator));
            scoreResultView.setScoreExtraView(
                    context.getString(R.string.courseAndQuiz_quizResult_time_text),
                    durationString);
        }
    }
}
