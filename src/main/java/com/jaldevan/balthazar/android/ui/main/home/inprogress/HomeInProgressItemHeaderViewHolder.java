/*
 * Renders the section header row of the in-progress list from a StudyContentCategory. newInstance
 * inflates the row layout, the private constructor binds the title view, and update sets the title
 * text each time the row is bound.
 */
package com.jaldevan.balthazar.android.ui.main.home.inprogress;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;

class HomeInProgressItemHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_header_home_in_progress_textview)
    TextView titleTextView;

    private HomeInProgressItemHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    static HomeInProgressItemHeaderViewHolder newInstance(Context context, ViewGroup parent) {

        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so that its layout parameters apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_header_home_in_progress, parent, false);
        return new HomeInProgressItemHeaderViewHolder(view);
    }

    void update(StudyContentCategory studyContentCategory) {

        Context context = itemView.getContext();
        // Starting from an empty string means that a null category or an unlisted chapter type
        // clears the text left on a recycled row.
        String title = "";

        if (studyContentCategory != null) {

            Category category = studyContentCategory.category();
            if (category != null) {

                // For combined course-and-quiz categories the header names the part from string
                // resources; every other type uses the category's own title.
                if (ContentType.COURSE_AND_QUIZ.equals(category.contentType())) {

                    // chapter type 1 is the course part, 2 the quiz part
                    switch (studyContentCategory.chapterType()) {
                        case 1:
                            title = context.getString(R.string.courseAndQuizDisciplineListScreen_course_button_text);
                            break;
                        case 2:
                            title = context.getString(R.string.courseAndQuizDisciplineListScreen_quiz_button_text);
                            break;
                    }

                }
                else {
                    title = category.title();
                }

            }

        }


        titleTextView.setText(title);

    }


}
