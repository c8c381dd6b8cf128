/*
 * Adapts a list of PostWithLogo items to rows of the news list. onCreateViewHolder inflates the
 * partners row layout and gives each holder the shared presenter. update fills the row and keeps
 * the item, so a click reports that same item back through presenter.onNewsClicked. Logos are
 * loaded from local files with Picasso and fitted into a square of the partner logo size.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.squareup.picasso.Picasso;

/**
 * One row per news: logo, title and excerpt, in the partners' row layout.
 */
class NewsListAdapter extends BaseListAdapter<NewsListAdapter.NewsListViewHolder, PostWithLogo> {

    private final NewsListMvp.IPresenter presenter;

    NewsListAdapter(NewsListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public NewsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partners_list, parent, false);
        return new NewsListViewHolder(view, presenter);
    }

    static class NewsListViewHolder extends BaseListViewHolder<PostWithLogo> implements View.OnClickListener {

        @BindView(R.id.item_partners_list_logo_imageview) ImageView logoImageView;
        @BindView(R.id.item_partners_list_title_textview) TextView titleTextView;
        @BindView(R.id.item_partners_list_excerpt_textview) TextView excerptTextView;

        private final NewsListMvp.IPresenter presenter;
        private final int logoSize;
        /**
         * Set by update. Until the first update it is null, which the presenter's onNewsClicked
         * ignores.
         */
        private PostWithLogo currentItem;

        private NewsListViewHolder(View itemView, NewsListMvp.IPresenter presenter) {
            super(itemView);
            this.presenter = presenter;
            // Fields are bound before any use, as update writes to them directly.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // Pixel size used for both sides of the logo resize, read once per holder.
            logoSize = itemView.getResources().getDimensionPixelOffset(R.dimen.partner_list_logo_size);
        }

        @Override
        public void update(int position, PostWithLogo item) {
            currentItem = item;
            Post post = item.post();
            titleTextView.setText(post.title());
            excerptTextView.setText(post.excerpt());
            MediaWithFile logo = item.logo();
            // INVISIBLE keeps the row's layout and hides the logo of a recycled row.
            if (logo != null && logo.mediaFile() != null && logo.mediaFile().exists()) {
                logoImageView.setVisibility(View.VISIBLE);
                // resize then centerInside fits the whole logo inside a logoSize square and keeps
                // its aspect ratio. For example, with a size of 120 px a 300x150 image becomes
                // 120x60.
                Picasso.with(itemView.getContext()).load(logo.mediaFile()).resize(logoSize, logoSize).centerInside().into(logoImageView);
            } else {
                logoImageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Reports whatever item update last set, so a recycled row reports its current item,
            // not an earlier one.
            presenter.onNewsClicked(currentItem);
        }
    }
}
