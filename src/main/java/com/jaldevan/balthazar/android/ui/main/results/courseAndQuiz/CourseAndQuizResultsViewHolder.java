/*
 * Row view for one discipline. It inflates the course-and-quiz results item layout and binds its
 * title and score views through ButterKnife. On update it writes the discipline title and passes
 * the correct, incorrect and remaining counts from the item's progression to ScoreResultView.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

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
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.ui.core.views.results.ScoreResultView;

class CourseAndQuizResultsViewHolder extends BaseListViewHolder<CourseAndQuizResultsItem> {

    @BindView(R.id.results_courseandquiz_discipline_title_textview)
    TextView titleTextView;

    @BindView(R.id.results_courseandquiz_score_result_view)
    ScoreResultView scoreResultView;

    /**
     * Private, so holders can only come from newInstance, which inflates the matching layout.
     */
    private CourseAndQuizResultsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    static CourseAndQuizResultsViewHolder newInstance(Context context, ViewGroup parent){

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so that its layout params apply.
        View itemView = inflater.inflate(R.layout.item_results_courseandquiz, parent, false);
        return new CourseAndQuizResultsViewHolder(itemView);
    }

    @Override
    public void update(int position, CourseAndQuizResultsItem item) {
        Category discipline = item.disciplineCategory();
        titleTextView.setText(discipline.title());

        // The progression must already be set on the item, since it is dereferenced here.
        CategoryContentProgression contentProgression = item.contentProgression();
        int correctAnswers = contentProgression.numberOfContentCorrect();
        int incorrectAnswers = contentProgression.numberOfContentIncorrect();
        // Total minus completed: for example, 10 total with 4 completed gives 6.
        int questions = contentProgression.numberOfContentTotal() - contentProgression.numberOfContentCompleted();
        scoreResultView.setAnswerResults(correctAnswers, incorrectAnswers, questions);

    }

}
