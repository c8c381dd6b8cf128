/*
 * Adapter delegate that renders CourseDisciplineListItem rows in an ads-capable list.
 * onCreateViewHolder inflates item_course_discipline and gives each holder the shared presenter.
 * onBindViewHolder pushes each item into its holder. The holder shows the category title, loads a
 * local icon file with Picasso when the file exists, and shows or hides the quiz and course
 * buttons from the item's flags. Button clicks go to the presenter together with the item last
 * bound to that holder.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
import com.jaldevan.balthazar.android.ui.ads.adsList.BaseAdsListAdapterDelegate;
import com.squareup.picasso.Picasso;

class CourseDisciplineListAdapter extends BaseAdsListAdapterDelegate<CourseDisciplineListItem> {

    private final CourseDisciplineListMvp.IPresenter presenter;

    CourseDisciplineListAdapter(CourseDisciplineListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_discipline, parent, false);
        return new CourseDisciplineListViewHolder(view, presenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int itemPosition, CourseDisciplineListItem item) {
        // Any other holder type is skipped rather than cast.
        if (holder instanceof CourseDisciplineListViewHolder) {
            ((CourseDisciplineListViewHolder) holder).update(item);
        }
    }

    @Override
    public int getItemViewType(int itemPosition, CourseDisciplineListItem item) {
        // Every discipline row uses the same layout, so the view type is a constant.
        return 0;
    }

    static class CourseDisciplineListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_course_discipline_icon_imageview)
        ImageView iconImageView;

        @BindView(R.id.item_course_discipline_title_textview)
        TextView titleTextView;

        @BindView(R.id.item_course_discipline_quiz_button)
        View quizButton;

        @BindView(R.id.item_course_discipline_course_button)
        View courseButton;

        private final CourseDisciplineListMvp.IPresenter presenter;

        /**
         * Read once per holder from discipline_icon_size and used as the square target size for
         * Picasso.
         */
        private int iconSize;

        /**
         * Replaced on every bind because holders are recycled, so clicks always report the row
         * currently shown.
         */
        private CourseDisciplineListItem currentItem;


        private CourseDisciplineListViewHolder(View itemView, CourseDisciplineListMvp.IPresenter presenter) {
            super(itemView);
            this.presenter = presenter;

            // Must run before the views are used below, because it fills the @BindView fields.
            ButterKnife.bind(this, itemView);

            iconSize = itemView.getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size);

            // The tint is set once at creation, so every icon loaded later into this view is
            // tinted with colorGreen.
            iconImageView.setColorFilter(ContextCompat.getColor(this.itemView.getContext(), R.color.colorGreen));
        }

        private void update(CourseDisciplineListItem disciplineItem) {
            this.currentItem = disciplineItem;
            Category category = disciplineItem.category();
            // A null or nonexistent file hides the icon as INVISIBLE rather than GONE, so the
            // title keeps the same position in every row.
            if (disciplineItem.categoryIcon() != null && disciplineItem.categoryIcon().exists()) {
                // centerInside combined with resize(iconSize, iconSize) scales the image to fit
                // within an iconSize square while keeping its aspect ratio.
                Picasso.with(itemView.getContext())
                        .load(disciplineItem.categoryIcon())
                        .centerInside()
                        .resize(iconSize, iconSize)
                        .into(iconImageView);
                iconImageView.setVisibility(View.VISIBLE);
            } else {
                iconImageView.setVisibility(View.INVISIBLE);
            }

            titleTextView.setText(category.title());
            boolean hasQuizzes = disciplineItem.hasQuizzes();
            // A false flag both disables the button and makes it GONE, so it cannot be clicked and
            // takes no space; the course button follows the same rule.
            quizButton.setEnabled(hasQuizzes);
            quizButton.setVisibility((hasQuizzes) ? View.VISIBLE : View.GONE);
            boolean hasCourses = disciplineItem.hasCourses();
            courseButton.setEnabled(hasCourses);
            courseButton.setVisibility((hasCourses) ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.item_course_discipline_quiz_button)
        public void onQuizButtonClicked() {
            presenter.onQuizButtonClicked(currentItem);
        }

        @OnClick(R.id.item_course_discipline_course_button)
        public void onCourseButtonClicked() {
            presenter.onCourseButtonClicked(currentItem);
        }
    }
}
