/*
 * Shows one discipline row. The row holds an icon, a title and a progression label, which may
 * start with the exam duration and has its status part in a bold colored font. The row also has a
 * restart button. Taps on the row and its buttons go to the presenter. The row slides left to
 * uncover a button container. The `swiped` flag records whether it is open and decides both the
 * next allowed swipe direction and whether row taps are accepted.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.ui.core.swipeToAction.SwipeTouchListViewHolder;
import com.jaldevan.balthazar.android.utils.FormatUtils;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

class TrainingTestingDisciplineListViewHolder extends BaseListViewHolder<TrainingTestingDisciplineListItem> implements View.OnClickListener, SwipeTouchListViewHolder {

    @BindView(R.id.item_training_testing_discipline_icon_imageview)
    ImageView iconImageView;

    @BindView(R.id.item_training_testing_discipline_title_textview)
    TextView titleTextView;

    @BindView(R.id.item_training_testing_discipline_progression_textview)
    TextView progressionTextView;

    @BindView(R.id.item_training_testing_discipline_button_container)
    View buttonsContainer;

    @BindView(R.id.item_training_testing_discipline_container)
    View chapterContainer;

    @BindView(R.id.item_training_testing_discipline_restart_button)
    View restartButton;

    private final TrainingTestingDisciplineListMvp.IPresenter presenter;
    private TrainingTestingDisciplineListItem currentItem;

    /**
     * True while the row is slid open. Row clicks are turned off while it is set.
     */
    private boolean swiped;

    private TrainingTestingDisciplineListViewHolder(@NonNull View itemView, @NonNull TrainingTestingDisciplineListMvp.IPresenter presenter) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        this.presenter = presenter;

        // Tints every icon green, whatever bitmap is set later.
        iconImageView.setColorFilter(ContextCompat.getColor(this.itemView.getContext(), R.color.colorGreen));

    }

    static TrainingTestingDisciplineListViewHolder newInstance(@NonNull Context context, @NonNull ViewGroup parent, @NonNull TrainingTestingDisciplineListMvp.IPresenter presenter) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_training_testing_discipline, parent, false);
        return new TrainingTestingDisciplineListViewHolder(itemView, presenter);
    }

    @Override
    public void update(int position, TrainingTestingDisciplineListItem item) {
        currentItem = item;
        // Holders are reused, so each bind closes the row and clears the swipe state left by the
        // previous item.
        chapterContainer.setTranslationX(0);
        swiped = false;

        Context context = itemView.getContext();

        Category category = item.category();

        // Icon.
        iconImageView.setImageBitmap(item.categoryIcon());

        // Title.
        titleTextView.setText(category.title());

        // Progression state.
        int progressionColorResId;
        UiProgressionStatus status = item.status();
        progressionColorResId = status.colorResId();
        // A status with no color resource (0) falls back to transparent, so
        // `ContextCompat.getColor` always gets a real resource.
        if (progressionColorResId == 0) {
            progressionColorResId = android.R.color.transparent;
        }

        String progressionString = null;
        switch (status) {
            case NOT_STARTED:
                progressionString = context.getString(R.string.common_progression_start_label);
                break;
            case IN_PROGRESS:
                CategoryContentProgression progression = item.progression();
                // For example, 3 of 10 questions done gives the in-progress label filled with 3
                // and 10.
                progressionString = context.getString(R.string.common_progression_in_progress_with_values_label, progression.numberOfContentCompleted(), progression.numberOfContentTotal());
                break;
            case FINISHED:
                progressionString = context.getString(status.labelResId());
                break;
            default:
        }

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();

        // On affiche la durée de l'épreuve à coté sur la liste de testing
        AnnalsInfo annalsInfo = category.annalsInfo();
        // If either `annalsInfo` or its duration is null, no prefix is added and the label holds
        // only the progression text.
        if (annalsInfo != null) {
            Integer durationMinuteInteger = annalsInfo.duration();
            if (durationMinuteInteger != null) {
                String durationSeparator = context.getString(R.string.common_duration_minute_separator);
                String lengthDuration = FormatUtils.getMinutesDurationString(durationMinuteInteger, durationSeparator);
                spannableBuilder.append(context.getString(R.string.common_duration_text, lengthDuration)).append(" ")
                        .append(context.getString(R.string.training_annals_annalsListScreen_coefAndDuration_separator)).append(" ");
            }
        }

        // On crée la version label + progression
        int progressionStart = spannableBuilder.length();
        int progressionLength = progressionString.length();
        spannableBuilder.append(progressionString);
        spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, progressionColorResId)), progressionStart, progressionStart + progressionLength, Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(TypefaceUtils.getSpan(TypefaceUtils.load(context.getAssets(), context.getString(R.string.NunitoBoldPath))), progressionStart, progressionStart + progressionLength,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        progressionTextView.setText(spannableBuilder);

        // Restart button.
        if (UiProgressionStatus.NOT_STARTED.equals(status)) {
            // A discipline that has not been started has nothing to restart.
            restartButton.setVisibility(View.GONE);
        } else {
            restartButton.setVisibility(View.VISIBLE);
        }

        // Alpha.
        boolean isLocked = category.locked();
        // Locked rows are dimmed but can still be tapped; the presenter answers those taps with
        // the locked-content dialog.
        itemView.setAlpha(isLocked ? 0.4f : 1f);

        // Listeners
        chapterContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (currentItem != null) {
            presenter.onDisciplineClicked(currentItem);
        }
    }

    @OnClick(R.id.item_training_testing_discipline_restart_button)
    public void onRestartButtonClicked() {
        presenter.onRestartButtonClicked(currentItem);
    }

    @OnClick(R.id.item_training_testing_discipline_share_button)
    public void onShareButtonClicked() {
        presenter.onShareButtonClicked(currentItem);
    }

    public boolean isSwiped() {
        return swiped;
    }

    @Override
    public void setSwiped(boolean swiped) {
        this.swiped = swiped;
        // An open row ignores taps on its content.
        chapterContainer.setOnClickListener(this.swiped ? null : this);
    }

    @Override
    public void applySwipe(float translationX) {
        // A rightward drag, or an open row at rest, is measured from the open position. For
        // example, with a 200 px button container, 0 becomes -200 (stays open), +50 becomes -150,
        // and +250 becomes 50, which is clamped to 0 (closed). A leftward drag is clamped at minus
        // the container width, so -300 becomes -200.
        if (translationX > 0 || (isSwiped() && translationX == 0)) {
            translationX = translationX - buttonsContainer.getWidth();
            if (translationX > 0) {
                translationX = 0;
            }
        } else {
            int minX = -1 * getMaxSwipeDistance();
            if (translationX < minX) {
                translationX = minX;
            }
        }
        chapterContainer.setTranslationX(translationX);
    }

    @Override
    public int getAllowedSwipeDirections() {
        // Locked disciplines return no direction, which turns swiping off for them.
        if (currentItem != null) {
            Category currentCategory = currentItem.category();
            if (currentCategory != null) {
                if (currentCategory.locked()) {
                    return 0;
                }
            }
        }
        // A closed row can only be swiped toward START, to open it. An open row can only be swiped
        // toward END, to close it.
        return swiped ? ItemTouchHelper.END : ItemTouchHelper.START;
    }

    @Override
    public int getMaxSwipeDistance() {
        // The row opens exactly as far as the button container is wide.
        return buttonsContainer.getWidth();
    }
}
