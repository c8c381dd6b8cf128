/*
 * Renders the level header card: a circular progress bar of points against a target, a current
 * level line, a points line, and a description of what remains to reach the next level.
 * newInstance inflates the header layout, and the private constructor binds the annotated views
 * through ButterKnife. The adapter then calls update with a UserLevelHeaderItem to fill them.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.CircularProgressBar;

class UserLevelHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.user_level_progress_percent_circularprogressbar)
    CircularProgressBar levelProgressCircularProgressBar;

    @BindView(R.id.user_level_progress_textview)
    TextView levelProgressTextView;

    @BindView(R.id.user_level_current_level_textview)
    TextView currentLevelTextView;

    @BindView(R.id.user_level_next_level_description_textview)
    TextView nextLevelDescriptionTextView;

    private UserLevelHeaderViewHolder(View itemView) {
        super(itemView);
        // Binding happens in the constructor, so the view fields are set before update can ever
        // run.
        ButterKnife.bind(this, itemView);
    }

    static UserLevelHeaderViewHolder newInstance(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_user_level_header, parent, false);
        return new UserLevelHeaderViewHolder(itemView);
    }

    void update(UserLevelHeaderItem item) {
        Context context = itemView.getContext();

        int userPoints = item.userPoints();
        int nextLevelPoints = item.nextLevelPoints();
        // The bar shows the points as a fraction of the target, for example 30 of 120. At the last
        // level the presenter passes the current level's required points as the target.
        levelProgressCircularProgressBar.setMax(nextLevelPoints);
        levelProgressCircularProgressBar.setProgress(userPoints);

        String currentLevelTitle = item.currentLevelTitle();
        currentLevelTextView.setText(context.getString(R.string.profileGoalScreen_current_level_text, currentLevelTitle));

        String pointsString = context.getString(R.string.profileGoalScreen_points_text);
        levelProgressTextView.setText(context.getString(R.string.profileGoalScreen_current_level_points_text,
                        userPoints, nextLevelPoints, pointsString));

        // Clamped so that points above the target read as 0 remaining: 150 points against 120
        // gives 0, not -30.
        int remainingPoints  = nextLevelPoints - userPoints;
        if(remainingPoints < 0) {
            remainingPoints = 0;
        }

        CharSequence nextLevelDescriptionText;
        String nextLevelTitle = item.nextLevelTitle();
        // Without a next level, a fixed last-level message replaces the remaining-points sentence,
        // and no colour spans are applied.
        if (nextLevelTitle == null) {
            nextLevelDescriptionText = context.getString(R.string.profileGoalScreen_last_level_reached_description_text);
        } else {
            String remainingPointsString = context.getString(R.string.profileGoalScreen_remaining_points_text,
                    remainingPoints, pointsString);
            String descriptionText = context.getString(R.string.profileGoalScreen_next_level_description_text, remainingPointsString, nextLevelTitle);
            Spannable spannable = new SpannableStringBuilder(descriptionText);
            // Each colour span is placed by finding the first occurrence of the inserted text
            // inside the formatted sentence. For example, if the description reads "40 points to
            // reach Gold", the spans cover "40 points" and "Gold". SPAN_INCLUSIVE_EXCLUSIVE lets
            // text typed at a span's start join it, but text typed at its end does not.
            int startIndex = descriptionText.indexOf(remainingPointsString);
            int length = remainingPointsString.length();
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorGreyDark)),
                    startIndex, startIndex + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = descriptionText.indexOf(nextLevelTitle);
            length = nextLevelTitle.length();
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorGreyDark)),
                    startIndex, startIndex + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nextLevelDescriptionText = spannable;
        }
        nextLevelDescriptionTextView.setText(nextLevelDescriptionText);
    }

}
