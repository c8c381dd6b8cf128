/*
 * Supplies the in-progress list's rows to AdsListAdapter. getItemViewType picks one of three view
 * types from the item's class, onCreateViewHolder builds the matching holder, onBindViewHolder
 * passes the item to it by holder class, and getSpanSize gives the grid width. Holders for local
 * cards and in-progress items receive the presenter and report taps to it, while headers only
 * display their category. LocalContentViewHolder keeps the card type from its last bind, so a
 * later click knows which presenter method to call.
 */
package com.jaldevan.balthazar.android.ui.main.home.inprogress;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.model.content.StudyLocalContentInProgress;
import com.jaldevan.balthazar.android.ui.ads.adsList.BaseAdsListAdapterDelegate;

/**
 * Rows of the in-progress list: local cards and section headers take a whole grid row, in-progress
 * items one column.
 */
class HomeInProgressAdapterDelegate extends BaseAdsListAdapterDelegate<Object> {

    /**
     * View type ids; getItemViewType returns them and onCreateViewHolder switches on them.
     */
    private static final int LOCAL_CONTENT_VIEW_TYPE = 0;
    private static final int HEADER_VIEW_TYPE = 1;
    private static final int ITEM_VIEW_TYPE = 2;

    private final HomeInProgressMvp.IPresenter presenter;

    HomeInProgressAdapterDelegate(HomeInProgressMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case LOCAL_CONTENT_VIEW_TYPE:
                return new LocalContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_in_progress_local, parent, false), presenter);
            case HEADER_VIEW_TYPE:
                return HomeInProgressItemHeaderViewHolder.newInstance(parent.getContext(), parent);
            default:
                // Reached for ITEM_VIEW_TYPE and for any other value.
                return HomeInProgressItemViewHolder.newInstance(parent.getContext(), parent, presenter);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int itemPosition, Object item) {
        // The holder class follows from the view type, so each cast matches the class that
        // getItemViewType saw; an item of any other class reaches the HomeInProgressItem cast.
        if (holder instanceof LocalContentViewHolder) {
            ((LocalContentViewHolder) holder).update((StudyLocalContentInProgress) item);
        } else if (holder instanceof HomeInProgressItemHeaderViewHolder) {
            ((HomeInProgressItemHeaderViewHolder) holder).update((StudyContentCategory) item);
        } else {
            ((HomeInProgressItemViewHolder) holder).update((HomeInProgressItem) item);
        }
    }

    @Override
    public int getItemViewType(int itemPosition, Object item) {
        // Local cards are tested first; after that, anything that is not a StudyContentCategory
        // counts as an item.
        if (item instanceof StudyLocalContentInProgress) {
            return LOCAL_CONTENT_VIEW_TYPE;
        }
        return item instanceof StudyContentCategory ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getSpanSize(boolean isTabletDevice, int itemPosition, Object item) {
        // Only in-progress items take a single column; cards and headers take the whole row. With
        // a span count of 3, a header fills all 3 columns and items sit three to a row.
        return item instanceof HomeInProgressItem ? 1 : getSpanCount(isTabletDevice);
    }

    /**
     * Welcome, partners or profile card; only the last two can be closed.
     */
    static class LocalContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final HomeInProgressMvp.IPresenter presenter;
        private final TextView titleTextView;
        private final TextView textTextView;
        private final View closeButton;
        /**
         * Set by update and read by onClick, so a tap always acts on the card type bound last.
         */
        private StudyLocalContentInProgress.LOCAL_CONTENT_TYPE type;

        LocalContentViewHolder(View itemView, HomeInProgressMvp.IPresenter presenter) {
            super(itemView);
            this.presenter = presenter;
            titleTextView = (TextView) itemView.findViewById(R.id.item_home_in_progress_local_title_textview);
            textTextView = (TextView) itemView.findViewById(R.id.item_home_in_progress_local_text_textview);
            closeButton = itemView.findViewById(R.id.item_home_in_progress_local_close_button);
            itemView.setOnClickListener(this);
            // The card and its close button share one listener, and onClick tells them apart by
            // the clicked view.
            closeButton.setOnClickListener(this);
        }

        void update(StudyLocalContentInProgress item) {
            type = item.type();
            switch (type) {
                case WELCOME:
                    titleTextView.setText(R.string.homeScreen_welcomeCard_title);
                    textTextView.setText(R.string.homeScreen_welcomeCard_text);
                    break;
                case SPONSORS:
                    titleTextView.setText(R.string.homeScreen_sponsorsCard_title);
                    textTextView.setText(R.string.homeScreen_sponsorsCard_text);
                    break;
                case PROFILE:
                    titleTextView.setText(R.string.homeScreen_profileCard_title);
                    textTextView.setText(R.string.homeScreen_profileCard_text);
                    break;
            }
            // The welcome card has no close button, and onClick calls the same presenter method
            // for any tap on it.
            closeButton.setVisibility(type == StudyLocalContentInProgress.LOCAL_CONTENT_TYPE.WELCOME ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // True only for a tap on the close button itself; a tap anywhere else on the card
            // opens it.
            boolean close = v == closeButton;
            switch (type) {
                case WELCOME:
                    presenter.onWelcomeItemClicked();
                    break;
                case SPONSORS:
                    if (close) {
                        presenter.onSponsorsItemCloseClicked();
                    } else {
                        presenter.onSponsorsItemClicked();
                    }
                    break;
                case PROFILE:
                    if (close) {
                        presenter.onProfileItemCloseClicked();
                    } else {
                        presenter.onProfileItemClicked();
                    }
                    break;
            }
        }
    }
}
