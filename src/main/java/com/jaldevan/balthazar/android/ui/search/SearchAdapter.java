/*
 * Turns search results into rows showing the title and a detail line with the result's kind and
 * chapter, and reports a tapped row to the presenter. Each holder keeps the item it last showed,
 * so a tap on a recycled row reports the result it shows now.
 */
package com.jaldevan.balthazar.android.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

/**
 * One row per result: its title, then whether it is a course or a quiz and its chapter.
 */
class SearchAdapter extends BaseListAdapter<SearchAdapter.SearchResultViewHolder, SearchResultItem> {

    private final SearchMvp.IPresenter presenter;

    SearchAdapter(SearchMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, as RecyclerView adds the
        // row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        return new SearchResultViewHolder(view, presenter);
    }

    static class SearchResultViewHolder extends BaseListViewHolder<SearchResultItem> implements View.OnClickListener {

        @BindView(R.id.item_search_result_title_textview) TextView titleTextView;
        @BindView(R.id.item_search_result_detail_textview) TextView detailTextView;

        private final SearchMvp.IPresenter presenter;
        private SearchResultItem currentItem;

        /**
         * Private, so rows only come from onCreateViewHolder; binding runs once per holder, not
         * once per item.
         */
        private SearchResultViewHolder(View itemView, SearchMvp.IPresenter presenter) {
            super(itemView);
            this.presenter = presenter;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void update(int position, SearchResultItem item) {
            // Stored so onClick reports the item this holder shows now, not one it showed before
            // recycling.
            currentItem = item;
            Context context = itemView.getContext();
            titleTextView.setText(item.title());
            // The detail reuses the course and quiz button labels of the discipline list screen as
            // the kind, followed by the chapter title.
            detailTextView.setText(context.getString(R.string.searchScreen_result_detail_text,
                    context.getString(item.isQuiz() ? R.string.courseAndQuizDisciplineListScreen_quiz_button_text
                            : R.string.courseAndQuizDisciplineListScreen_course_button_text), item.chapterTitle()));
        }

        @Override
        public void onClick(View v) {
            presenter.onResultClicked(currentItem);
        }
    }
}
