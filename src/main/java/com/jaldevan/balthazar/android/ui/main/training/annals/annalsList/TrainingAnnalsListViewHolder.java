/*
 * Shows one TrainingAnnalsListItem and forwards taps on it to the presenter. update runs whenever
 * the list binds this holder to an item. Because RecyclerView reuses holders, that item may differ
 * from the last one, so update replaces currentItem and a tap reports the item now shown.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording.TrainingAnnalsWordingFragment;

/**
 * Row of an annals: discipline header (first of its discipline only), title, coefficient and
 * duration, exam status.
 */
class TrainingAnnalsListViewHolder extends BaseListViewHolder<TrainingAnnalsListItem> {

    @BindView(R.id.item_training_annals_discipline_textview) TextView disciplineTextView;
    @BindView(R.id.item_training_annals_title_textview) TextView titleTextView;
    @BindView(R.id.item_training_annals_info_textview) TextView infoTextView;
    @BindView(R.id.item_training_annals_progression_textview) TextView progressionTextView;

    private final TrainingAnnalsListMvp.IPresenter presenter;
    /**
     * Null until the first update; taps before then do nothing.
     */
    private TrainingAnnalsListItem currentItem;

    private TrainingAnnalsListViewHolder(View itemView, TrainingAnnalsListMvp.IPresenter presenter) {
        super(itemView);
        // Fields are bound here in the constructor, so they are ready before any update call.
        ButterKnife.bind(this, itemView);
        this.presenter = presenter;
    }

    static TrainingAnnalsListViewHolder newInstance(Context context, ViewGroup parent, TrainingAnnalsListMvp.IPresenter presenter) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_training_annals, parent, false);
        return new TrainingAnnalsListViewHolder(itemView, presenter);
    }

    @Override
    public void update(int position, TrainingAnnalsListItem item) {
        currentItem = item;
        Context context = itemView.getContext();

        // Only the first annals of a discipline shows the header, and GONE also removes the
        // header's space from the row.
        disciplineTextView.setVisibility(item.firstOfDiscipline() ? View.VISIBLE : View.GONE);
        disciplineTextView.setText(item.discipline().title());
        titleTextView.setText(item.annals().title());
        // The coefficient and duration text come from the same helper the wording page uses, so
        // both screens word them alike.
        infoTextView.setText(TrainingAnnalsWordingFragment.getAnnalsInfoText(context, item.annals().annalsInfo()));

        UiProgressionStatus status = item.status();
        // A label id of 0 means no label; the text is emptied instead of calling getString with 0.
        progressionTextView.setText(status.labelResId() == 0 ? "" : context.getString(status.labelResId()));
        // A color id of 0 leaves the text color unchanged.
        if (status.colorResId() != 0) {
            progressionTextView.setTextColor(ContextCompat.getColor(context, status.colorResId()));
        }
        // Locked annals are dimmed to 40% opacity. The 1f branch restores full opacity when a
        // reused row now shows an unlocked annals.
        itemView.setAlpha(item.annals().locked() ? 0.4f : 1f);
    }

    @OnClick(R.id.item_training_annals_container)
    public void onAnnalsClicked() {
        // currentItem is null before the first update.
        if (currentItem != null) {
            presenter.onAnnalsClicked(currentItem);
        }
    }
}
