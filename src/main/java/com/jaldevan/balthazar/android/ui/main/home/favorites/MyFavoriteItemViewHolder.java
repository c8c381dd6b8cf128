/*
 * Shows one favorite as a grid row: a discipline icon, the content title, a course-or-quiz label
 * and, when progress exists, a progression line. update stores the MyFavoriteItem and fills each
 * view through four helpers. Those helpers read the item's parent category, category, favorite and
 * progression. Row taps and remove-button taps forward currentItem to the shared presenter, which
 * decides what to open or delete. Views are bound in the constructor, so every helper can assume
 * the fields are set.
 */
package com.jaldevan.balthazar.android.ui.main.home.favorites;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.FormatUtils;

import java.io.File;

public class MyFavoriteItemViewHolder extends BaseListViewHolder<Object> implements View.OnClickListener {


    @BindView(R.id.item_home_favorite_discipline_icon_imageview)
    ImageView disciplineIconImageView;
    @BindView(R.id.item_home_favorite_content_title_textview)
    TextView contextTitleTextView;
    @BindView(R.id.item_home_favorite_progression_textview)
    TextView progressionTextView;
    @BindView(R.id.item_home_favorite_study_content_type_textview)
    TextView studyContentTypeTitleTextView;
    @BindView(R.id.progression_container)
    View progressionContainer;
    private final MyFavoritesMvp.IPresenter presenter;


    /**
     * Icon dimensions in pixels are read once from the small discipline icon size, so the bitmap
     * is decoded at display size.
     */
    private final int iconWidth;
    private final int iconHeight;

    /**
     * currentItem is null until the first update, and again after an update with a null item; both
     * click handlers ignore taps while it is null.
     */
    private MyFavoriteItem currentItem;

    static MyFavoriteItemViewHolder newInstance(Context context, ViewGroup parent, MyFavoritesMvp.IPresenter presenter) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_favorite, parent, false);
        return new MyFavoriteItemViewHolder(view, presenter);
    }

    public MyFavoriteItemViewHolder(View itemView, MyFavoritesMvp.IPresenter presenter) {
        super(itemView);

        this.presenter = presenter;
        ButterKnife.bind(this, itemView);

        // getDimensionPixelOffset truncates the dimension to whole pixels.
        int iconSize = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size_small);
        this.iconWidth = iconSize;
        this.iconHeight = iconSize;

        // The green tint is applied once here and stays for every item the recycled holder later
        // shows.
        disciplineIconImageView.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorGreen));

        this.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (currentItem != null) {
            presenter.onItemClicked(currentItem);
        }
    }

    @OnClick(R.id.remove_button)
    void onRemoveButtonClicked() {
        if (currentItem != null) {
            // The current adapter position, not the one from bind time, travels with the favorite,
            // matching the position argument of the view's onRemoveDataItem.
            presenter.onRemoveItem(getAdapterPosition(), currentItem.favorite());
        }
    }


    @Override
    public void update(int position, Object item) {
        // The adapter hands out Object, so an item that is not a MyFavoriteItem would throw
        // ClassCastException here.
        update(position, (MyFavoriteItem) item);
    }

    /**
     * Falls back to a null bitmap when the category, its media or the file on disk is missing,
     * which clears any icon left by a recycled row.
     */
    private void updateDiscipleIcon(@Nullable CategoryWithIcon category) {
        Bitmap icon = null;
        if (category != null) {
            MediaWithFile disciplineMedia = category.icon();
            if (disciplineMedia != null) {
                File iconFile = disciplineMedia.mediaFile();
                if (iconFile != null && iconFile.exists()) {
                    icon = BitmapUtils.readBitmapFromFile(iconFile, iconWidth, iconHeight);
                }
            }
        }

        disciplineIconImageView.setImageBitmap(icon);
    }

    private void updateContextTitle(@Nullable Category category) {
        String title = null;
        if (category != null) {
            title = category.title();
        }

        contextTitleTextView.setText(title);
    }

    private void updateProgressionText(@Nullable Favorite favorite, @Nullable Progression progression) {
        String progressionText = null;
        final Context context = itemView.getContext();

        if (favorite != null && progression != null) {
            if (progression instanceof CategoryContentProgression) {
                CategoryContentProgression categoryContentProgression = (CategoryContentProgression) progression;

                // The remaining count is total minus completed; for example, 10 total and 4
                // completed gives 6.
                int remainingContent = categoryContentProgression.numberOfContentTotal() - categoryContentProgression.numberOfContentCompleted();

                int remainingContentStringResKey = R.plurals.homeScreen_inprogress_remaining_questions_text;
                // Content type "course" picks the courses plural; every other type, including
                // null, uses the questions plural.
                if (TextUtils.equals(favorite.contentType(), "course")) {
                    remainingContentStringResKey = R.plurals.homeScreen_inprogress_remaining_courses_text;
                }

                // The count serves both to choose the plural form and to fill the format argument.
                progressionText = context.getResources().getQuantityString(remainingContentStringResKey, remainingContent,
                        remainingContent);

            } else if (progression instanceof ExamProgression) {
                // Exam progress shows the elapsed time as hours and minutes joined by the timer
                // separator string.
                String timeElapsed = FormatUtils.getHoursAndMinutesDurationString(((ExamProgression) progression).timeElapsed(), context.getString(R.string.common_timer_separator));
                progressionText = context.getString(R.string.homeScreen_inprogress_time_elapsed_text, timeElapsed);
            }
        }

        // A missing favorite or any other Progression subtype leaves the text null, which hides
        // the container.
        if (!TextUtils.isEmpty(progressionText)) {
            // The separator is appended here so it appears only when there is progress text to
            // separate.
            progressionText = progressionText + " - ";
            progressionTextView.setText(progressionText);
            progressionContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the container's layout space instead of collapsing it.
            progressionContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void setContentTitle(@Nullable Favorite favorite) {
        if (favorite != null) {
            // This uses the same "course" check as the progression text; any other content type is
            // labelled as a quiz.
            if (TextUtils.equals(favorite.contentType(), "course")) {
                studyContentTypeTitleTextView.setText(R.string.courseAndQuizDisciplineListScreen_course_button_text);
            } else {
                studyContentTypeTitleTextView.setText(R.string.courseAndQuizDisciplineListScreen_quiz_button_text);
            }

        } else {
            studyContentTypeTitleTextView.setText(null);
        }
    }

    /**
     * Each helper sets its view even for null parts, so data left from a recycled holder is
     * replaced.
     */
    public void update(int position, MyFavoriteItem item) {
        currentItem = item;
        if (item != null) {
            updateDiscipleIcon(item.parentCategory());
            updateContextTitle(item.category());
            updateProgressionText(item.favorite(), item.progression());
            setContentTitle(item.favorite());
        } else {
            // A null item blanks the texts and the icon directly instead of going through the
            // helpers.
            studyContentTypeTitleTextView.setText(null);
            disciplineIconImageView.setImageBitmap(null);
            contextTitleTextView.setText(null);
            progressionTextView.setText(null);
        }
    }
}
