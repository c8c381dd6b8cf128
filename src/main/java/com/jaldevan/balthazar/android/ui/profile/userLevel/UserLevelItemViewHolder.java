/*
 * Shows one goal card. newInstance inflates the item layout, the constructor binds three text
 * views, and update writes a numbered heading, the goal's title and its points.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;

class UserLevelItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.user_level_goal_title_textview)
    TextView titleTextView;

    @BindView(R.id.user_level_goal_points_textview)
    TextView pointsTextView;

    @BindView(R.id.user_level_goal_description_textview)
    TextView descriptionTextView;

    private UserLevelItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    static UserLevelItemViewHolder newInstance(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_user_level, parent, false);
        return new UserLevelItemViewHolder(itemView);
    }

    /**
     * position is the zero-based goal index from the adapter and is shown as position + 1, so the
     * first goal reads as 1. The points are passed through String.valueOf because setText with an
     * int would be taken as a resource id.
     */
    void update(int position, UserGoal item) {
        Context context = itemView.getContext();

        titleTextView.setText(context.getString(R.string.profileGoalScreen_goal_title_text, String.valueOf(position + 1)));
        descriptionTextView.setText(item.title());
        pointsTextView.setText(String.valueOf(item.points()));
    }

}
