/*
 * Binds one in-progress study row (discipline icon, content title, content-type label and
 * progression text) and forwards clicks to the presenter. The constructor binds the views,
 * computes a square icon size from a dimension resource, tints the icon and registers the holder
 * as its own click listener. update resets all four values to blank defaults, fills them from the
 * item, and remembers the item so that onClick can pass the last bound item to
 * presenter.onInProgressItemClicked.
 */
package com.jaldevan.balthazar.android.ui.main.home.inprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.model.content.StudyContentInProgress;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.utils.FormatUtils;

import java.io.File;

class HomeInProgressItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.item_home_in_progress_study_content_type_textview)
    TextView studyContentTypeTitleTextView;

    @BindView(R.id.item_home_in_progress_content_title_textview)
    TextView contextTitleTextView;

    @BindView(R.id.item_home_in_progress_discipline_icon_imageview)
    ImageView disciplineIconImageView;

    @BindView(R.id.item_home_in_progress_progression_textview)
    TextView progressionTextView;

    /**
     * Target size for decoding the icon bitmap; both values come from the same dimension, so the
     * icon is square.
     */
    private final int iconWidth;
    private final int iconHeight;

    private final HomeInProgressMvp.IPresenter presenter;

    /**
     * Replaced on every update, possibly with null, and passed unchanged to the presenter on
     * click; the presenter ignores a null item.
     */
    private HomeInProgressItem currentItem;

    private HomeInProgressItemViewHolder(View itemView, HomeInProgressMvp.IPresenter presenter) {
        super(itemView);

        this.presenter = presenter;

        ButterKnife.bind(this, itemView);

        Context context = itemView.getContext();

        int iconSize = context.getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size_small);
        iconWidth = iconSize;
        iconHeight = iconWidth;

        // Set once per holder, so every bitmap later bound to this recycled view is drawn with the
        // same green tint.
        disciplineIconImageView.setColorFilter(ContextCompat.getColor(context, R.color.colorGreen));

        itemView.setOnClickListener(this);

    }

    static HomeInProgressItemViewHolder newInstance(Context context, ViewGroup parent, HomeInProgressMvp.IPresenter presenter) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_home_in_progress, parent, false);
        return new HomeInProgressItemViewHolder(view, presenter);

    }

    void update(HomeInProgressItem homeInProgressItem) {

        // Assigned before the null check, so binding a null item also clears the item that a click
        // would report.
        currentItem = homeInProgressItem;

        Context context = itemView.getContext();

        // Blank defaults make a recycled row show nothing stale when any part of the item is
        // missing.
        String studyContentType = "";
        Bitmap icon = null;
        String title = "";
        String progression = "";

        if (homeInProgressItem != null) {

            StudyContentInProgress studyContent = homeInProgressItem.studyContent();
            StudyContentCategory studyContentCategory = homeInProgressItem.menuItemCategory();


            if(studyContent != null) {

                CategoryWithIcon discipline = studyContent.discipline();
                if (discipline != null) {

                    MediaWithFile mediaWithFile = discipline.icon();
                    if (mediaWithFile != null) {

                        File mediaFile = mediaWithFile.mediaFile();
                        // The bitmap is read only when the file exists; otherwise icon stays null
                        // and setImageBitmap clears the previous image.
                        if (mediaFile != null && mediaFile.exists()) {
                            icon = BitmapUtils.readBitmapFromFile(mediaFile, iconWidth, iconHeight);
                        }
                    }
                }

                Category category = studyContent.progressionContextCategory();
                if(category != null) {
                    title = category.title();
                }

                Progression studyProgression = studyContent.progression();
                if(studyProgression instanceof CategoryContentProgression) {


                    CategoryContentProgression categoryContentProgression = (CategoryContentProgression) studyProgression;
                    // remaining = total minus completed; for example, 10 total and 7 completed
                    // give 3, and getQuantityString(key, 3, 3) picks the plural form for 3 and
                    // formats 3 into it.
                    int remaining = categoryContentProgression.numberOfContentTotal() - categoryContentProgression.numberOfContentCompleted();

                    // Defaults to the questions wording; a null category or any chapter type other
                    // than 1 keeps it.
                    int resMasterKey = R.plurals.homeScreen_inprogress_remaining_questions_text;
                    if(studyContentCategory != null) {
                        // chapter type 1 is the course part
                        if (studyContentCategory.chapterType() == 1) {
                            resMasterKey = R.plurals.homeScreen_inprogress_remaining_courses_text;
                        }
                    }

                    progression = context.getResources().getQuantityString(resMasterKey, remaining, remaining);

                }
                else if(studyProgression instanceof ExamProgression) {

                    ExamProgression examProgression = (ExamProgression) studyProgression;
                    // Exam progress shows the elapsed time as hours and minutes, joined with the
                    // separator from resources, instead of a remaining count.
                    String timeElapsed = FormatUtils.getHoursAndMinutesDurationString(examProgression.timeElapsed(), context.getString(R.string.common_timer_separator));
                    progression = context.getString(R.string.homeScreen_inprogress_time_elapsed_text, timeElapsed);

                }

            }

            if(studyContentCategory != null) {

                Category category = studyContentCategory.category();
                if (category != null) {

                    // Same label rule as the header row: course-and-quiz categories name the part
                    // by chapter type, and an unlisted chapter type leaves the label empty.
                    if (ContentType.COURSE_AND_QUIZ.equals(category.contentType())) {

                        switch (studyContentCategory.chapterType()) {
                            case 1:
                                studyContentType = context.getString(R.string.courseAndQuizDisciplineListScreen_course_button_text);
                                break;
                            case 2:
                                studyContentType = context.getString(R.string.courseAndQuizDisciplineListScreen_quiz_button_text);
                                break;
                        }

                    }
                    else {
                        studyContentType = category.title();
                    }

                }

            }

        }

        // The separator is appended only when there is progression text, so an empty progression
        // stays empty.
        if(!TextUtils.isEmpty(progression)) {
            progression += " - ";
        }

        studyContentTypeTitleTextView.setText(studyContentType);
        disciplineIconImageView.setImageBitmap(icon);
        contextTitleTextView.setText(title);
        progressionTextView.setText(progression);

    }

    @Override
    public void onClick(View v) {
        // Reports the item from the most recent update, which may be null if the row was last
        // bound with null.
        presenter.onInProgressItemClicked(currentItem);
    }

}
