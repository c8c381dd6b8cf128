/*
 * Header row of the favorites list: it inflates the header layout, binds its title text view and
 * labels it from the header item's content type.
 */
package com.jaldevan.balthazar.android.ui.main.home.favorites;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class MyFavoriteItemHeaderViewHolder extends BaseListViewHolder<Object> {

    @BindView(R.id.item_header_my_favorite_textview)
    TextView titleTextView;

    static MyFavoriteItemHeaderViewHolder newInstance(Context context, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflates without attaching, since the list attaches the row itself.
        View view = layoutInflater.inflate(R.layout.item_header_my_favorite, parent, false);

        return new MyFavoriteItemHeaderViewHolder(view);
    }

    private MyFavoriteItemHeaderViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void update(int position, Object obj) {
        // An object that is not a header item, including null, leaves the row unchanged.
        if (obj != null && obj instanceof MyFavoriteHeaderItem) {
            MyFavoriteHeaderItem item = (MyFavoriteHeaderItem) obj;

            // Only the content types course and quiz get a label. Any other value, null included,
            // clears the text so that a reused row shows no stale title.
            if (TextUtils.equals(item.contentType(), "course")) {
                this.titleTextView.setText(R.string.courseAndQuizDisciplineListScreen_course_button_text);
            } else if (TextUtils.equals(item.contentType(), "quiz")) {
                this.titleTextView.setText(R.string.courseAndQuizDisciplineListScreen_quiz_button_text);
            } else {
                this.titleTextView.setText(null);
            }
        }
    }
}
