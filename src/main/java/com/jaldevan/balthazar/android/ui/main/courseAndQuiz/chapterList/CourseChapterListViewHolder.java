/*
 * Shows one chapter row of a course or quiz list and routes its taps to the list presenter. update
 * fills the row from a CourseChapterListItem. It tints the number badge and status text with the
 * progression color, picks the visible action buttons by list type and dims locked chapters. The
 * content view slides left over a button strip through applySwipe, setSwiped and
 * getAllowedSwipeDirections, and the swiped flag decides whether a tap opens the chapter or closes
 * the strip. The favorite and podcast buttons flip the item's own flags before notifying the
 * presenter, so the row redraws at once.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.ui.core.swipeToAction.SwipeTouchListViewHolder;

/**
 * The presenter and list type are fixed for the holder's life, while currentItem and swiped change
 * with each bind and gesture.
 */
class CourseChapterListViewHolder extends BaseListViewHolder<CourseChapterListItem> implements View.OnClickListener, SwipeTouchListViewHolder {

    private final CourseChapterListMvp.IPresenter presenter;
    private final ChapterListType chapterListType;

    /**
     * Null until the first update; the click handlers read it, and the podcast and favorite
     * handlers do nothing while it is null.
     */
    private CourseChapterListItem currentItem;
    /**
     * True while the button strip is shown; every update resets it through closeSwipe.
     */
    private boolean swiped;

    @BindView(R.id.item_course_chapter_container)
    View chapterContainer;
    @BindView(R.id.item_course_chapter_number_textview)
    TextView chapterNumberTextView;
    @BindView(R.id.item_course_chapter_label_textview)
    TextView chapterLabelTextView;
    @BindView(R.id.item_course_chapter_progression_textview)
    TextView chapterProgressionTextView;
    @BindView(R.id.item_course_chapter_button_container)
    View buttonsContainer;
    @BindView(R.id.item_course_chapter_restart_button)
    View restartButton;
    @BindView(R.id.item_course_chapter_podcast_button)
    View podcastButton;
    @BindView(R.id.item_course_chapter_podcast_button_image)
    ImageView podcastButtonImage;
    @BindView(R.id.item_course_chapter_fav_button)
    View favoriteButton;
    @BindView(R.id.item_course_chapter_fav_button_image)
    ImageView favoriteButtonImage;

    @BindDrawable(R.drawable.shape_circle_background)
    Drawable backgroundDrawable;
    @BindColor(R.color.colorGreen)
    int colorGreen;
    @BindColor(R.color.colorGreenLight)
    int colorGreenLight;

    public CourseChapterListViewHolder(View itemView, CourseChapterListMvp.IPresenter presenter, ChapterListType chapterListType) {
        super(itemView);
        this.presenter = presenter;
        this.chapterListType = chapterListType;
        ButterKnife.bind(this, itemView);

        // mutate gives this holder its own drawable state, so the color filter set in update does
        // not tint the badges of other rows that loaded the same resource.
        backgroundDrawable.mutate();
    }

    static CourseChapterListViewHolder newInstance(Context context,
                                                   ViewGroup parent,
                                                   CourseChapterListMvp.IPresenter presenter,
                                                   ChapterListType chapterListType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.item_course_chapter, parent, false);
        return new CourseChapterListViewHolder(itemView, presenter, chapterListType);
    }

    @ColorInt
    private int getProgressionColor(@NonNull UiProgressionStatus progressionStatus) {
        int progressionColorResId = progressionStatus.colorResId();
        // A status with no color resource (0) falls back to transparent, so the badge tint and
        // status text turn invisible instead of looking up resource 0.
        if (progressionColorResId == 0) {
            progressionColorResId = android.R.color.transparent;
        }
        return ContextCompat.getColor(itemView.getContext(), progressionColorResId);
    }

    /**
     * A null status is drawn as NOT_STARTED, and any open swipe is closed without animation
     * because the holder may now show a different item.
     */
    @Override
    public void update(int chapterPosition, CourseChapterListItem item) {
        currentItem = item;

        // On ferme le swipe
        closeSwipe(false);

        UiProgressionStatus progressionStatus = item.progressionStatus();
        if (progressionStatus == null) {
            progressionStatus = UiProgressionStatus.NOT_STARTED;
        }
        final int progressionColor = getProgressionColor(progressionStatus);
        final Context context = itemView.getContext();

        backgroundDrawable.setColorFilter(progressionColor, PorterDuff.Mode.SRC_ATOP);
        chapterNumberTextView.setBackground(backgroundDrawable);
        // The badge shows the one-based position, so position 0 reads 1.
        chapterNumberTextView.setText(String.valueOf(chapterPosition + 1));

        // Titre du chapitre
        chapterLabelTextView.setText(item.category().title());

        // Progression textuelle
        if (chapterListType == ChapterListType.QUIZ && UiProgressionStatus.IN_PROGRESS.equals(progressionStatus)) {
            // Only an in-progress quiz shows counts: with 3 of 10 items done, 3 and 10 are passed
            // as the format arguments. Every other case uses the status's own label, or clears the
            // text when that id is not positive.
            String label = context.getString(R.string.common_progression_in_progress_with_values_label, item.numberOfContentCompleted(), item.numberOfContentTotal());
            chapterProgressionTextView.setText(label);
        } else {
            if (progressionStatus.labelResId() > 0) {
                chapterProgressionTextView.setText(progressionStatus.labelResId());
            } else {
                chapterProgressionTextView.setText(null);
            }
        }
        chapterProgressionTextView.setTextColor(progressionColor);

        // Button restart : uniquement dans le cas ou ce n'est pas la liste des chapitres de la formation
        if (chapterListType != ChapterListType.COURSE && !UiProgressionStatus.NOT_STARTED.equals(progressionStatus)) {
            restartButton.setVisibility(View.VISIBLE);
        } else {
            restartButton.setVisibility(View.GONE);
        }

        // Button podcast
        updatePodcastButton(item);

        // Button favorite
        updateFavoriteButton(item);

        // Si le quiz est désactivé, on rend visible ce fait grâce en appliquant une transparence
        boolean isLocked = item.isLocked();
        // Locked rows stay clickable; only their opacity drops to 0.4.
        itemView.setAlpha(isLocked ? 0.4f : 1);

        // The holder itself handles content taps so that onClick can close an open swipe first.
        chapterContainer.setOnClickListener(this);
    }

    /**
     * The background color depends only on the list type; the image level is 1 for a favorite and
     * 0 otherwise.
     */
    private void updateFavoriteButton(@NonNull CourseChapterListItem item) {
        if (chapterListType == ChapterListType.COURSE) {
            favoriteButton.setBackgroundColor(colorGreen);
        } else {
            favoriteButton.setBackgroundColor(colorGreenLight);
        }
        favoriteButtonImage.setImageLevel(item.isFavorite() ? 1 : 0);
    }

    /**
     * Podcast controls appear only in course lists and only for items that can be podcasted; image
     * level 1 marks an item already podcasted.
     */
    private void updatePodcastButton(@NonNull CourseChapterListItem item) {
        if (chapterListType == ChapterListType.COURSE) {
            podcastButton.setVisibility(item.canBePodcasted() ? View.VISIBLE : View.GONE);
            podcastButtonImage.setImageLevel(item.isPodcasted() ? 1 : 0);
        } else {
            podcastButton.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches remove the running animation's listener before cancelling it, so an earlier
     * end callback cannot change the state. The animated branch clears swiped at once as well as
     * at the end, so a tap during the slide back opens the chapter.
     */
    private void closeSwipe(boolean animated) {
        if (animated) {
            chapterContainer.animate().setListener(null).cancel();
            chapterContainer.animate()
                    .translationX(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            swiped = false;
                        }
                    });
            swiped = false;
        } else {
            chapterContainer.animate().setListener(null).cancel();
            swiped = false;
            chapterContainer.setTranslationX(0);
        }
    }

    /**
     * A tap on an open row only slides the content back; the presenter hears of a chapter tap only
     * when the row is closed.
     */
    @Override
    public void onClick(View v) {
        if (swiped) {
            closeSwipe(true);
        } else {
            presenter.onChapterClicked(currentItem);
        }
    }

    @OnClick(R.id.item_course_chapter_restart_button)
    public void onRestartButtonClicked() {
        presenter.onRestartButtonClicked(currentItem);
    }

    @OnClick(R.id.item_course_chapter_podcast_button)
    public void onPodcastButtonClicked() {
        // The item is changed in place and redrawn before the presenter is called, so the
        // presenter receives the already toggled state.
        if (currentItem != null && currentItem.canBePodcasted()) {
            final boolean newPodcastState = !currentItem.isPodcasted();
            currentItem.setPodcasted(newPodcastState);

            updatePodcastButton(currentItem);
            presenter.onPodcastButtonClicked(currentItem);
        }
    }

    @OnClick(R.id.item_course_chapter_fav_button)
    public void onFavoriteButtonClicked() {
        if (currentItem != null) {
            final boolean newFavoriteState = !currentItem.isFavorite();
            currentItem.setFavorite(newFavoriteState);

            updateFavoriteButton(currentItem);
            presenter.onFavoriteButtonClicked(currentItem);
        }
    }

    @OnClick(R.id.item_course_chapter_share_button)
    public void onShareButtonClicked() {
        presenter.onShareButtonClicked(currentItem);
    }

    public boolean isSwiped() {
        return swiped;
    }

    @Override
    public void setSwiped(boolean swiped) {
        this.swiped = swiped;
    }

    @Override
    public void applySwipe(float translationX) {
        // With a strip width of 200 on an open row, 0 gives -200, so the strip stays shown; 50
        // gives -150 and 250 is capped at 0. On a closed row, a leftward -300 is capped at -200,
        // and a positive 50 is also shifted to -150.
        if (translationX > 0 || (isSwiped() && translationX == 0)) {
            translationX -= buttonsContainer.getWidth();
            if (translationX > 0) {
                translationX = 0;
            }
        } else {
            final int maxTranslationX = getMaxSwipeDistance() * -1;
            if (translationX < maxTranslationX) {
                translationX = maxTranslationX;
            }
        }
        chapterContainer.setTranslationX(translationX);
    }

    /**
     * Returns 0 only for a locked item, so a row with no item bound can still be swiped.
     */
    @Override
    public int getAllowedSwipeDirections() {
        // Pas de swipe sur un chapitre verrouillé ; une fois ouvert, seul le sens de fermeture est permis
        if (currentItem == null || !currentItem.isLocked()) {
            return swiped ? 32 : 16;
        }
        return 0;
    }

    /**
     * The swipe may open exactly as far as the button strip is wide, which is 0 until the strip
     * has been laid out.
     */
    @Override
    public int getMaxSwipeDistance() {
        return buttonsContainer.getWidth();
    }
}
