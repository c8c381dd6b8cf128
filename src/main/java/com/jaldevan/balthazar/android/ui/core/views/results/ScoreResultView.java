/*
 * Builds four equal-width, centred cells in a horizontal row, one TextView each, and all of them
 * start hidden. The setters fill a cell with a count, a newline and a label, then make it visible.
 * The two-argument setAnswerResults shows correct and incorrect and hides remaining. The
 * three-argument one calls it and then shows remaining again, so the latest call decides whether
 * remaining is shown. The extra cell stays hidden until setScoreExtraView is called, and no method
 * here hides it again.
 */
package com.jaldevan.balthazar.android.ui.core.views.results;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;

/**
 * Score in a row of cells: correct (green), incorrect (red), remaining (grey, only when given) and
 * an optional extra label and value, each cell as a count over its label.
 */
public class ScoreResultView extends LinearLayout {

    private final TextView correctTextView;
    private final TextView incorrectTextView;
    private final TextView remainingTextView;
    private final TextView extraTextView;

    public ScoreResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Cells are added in this order, so from left to right they read correct, incorrect,
        // remaining, extra.
        correctTextView = addCell(R.color.colorGreen);
        incorrectTextView = addCell(R.color.colorRed);
        remainingTextView = addCell(R.color.colorGrey);
        extraTextView = addCell(R.color.colorGreyDark);
        // Starting at 0 correct and 0 incorrect makes those two cells visible before any score is
        // set; remaining and extra stay hidden.
        setAnswerResults(0, 0);
    }

    public void setAnswerResults(int correctAnswers, int incorrectAnswers) {
        setCell(correctTextView, String.valueOf(correctAnswers), R.string.scoreResult_correct_label);
        setCell(incorrectTextView, String.valueOf(incorrectAnswers), R.string.scoreResult_incorrect_label);
        remainingTextView.setVisibility(GONE);
    }

    public void setAnswerResults(int correctAnswers, int incorrectAnswers, int remainingAnswers) {
        setAnswerResults(correctAnswers, incorrectAnswers);
        // Example: (7, 2, 1) shows 7 over the correct label, 2 over the incorrect label and 1 over
        // the remaining label.
        setCell(remainingTextView, String.valueOf(remainingAnswers), R.string.scoreResult_remaining_label);
        remainingTextView.setVisibility(VISIBLE);
    }

    public void setScoreExtraView(String label, String value) {
        // The value goes above the label, matching setCell's count-over-label layout; here the
        // label is plain text rather than a string resource.
        extraTextView.setText(value + "\n" + label);
        extraTextView.setVisibility(VISIBLE);
    }

    private TextView addCell(@ColorRes int colorResId) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(ContextCompat.getColor(getContext(), colorResId));
        cell.setVisibility(GONE);
        // Width 0 with weight 1 gives each visible cell an equal share of the row. A GONE cell
        // takes no share, so two visible cells get half each.
        addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private void setCell(TextView cell, String count, @StringRes int labelResId) {
        cell.setText(count + "\n" + getContext().getString(labelResId));
        cell.setVisibility(VISIBLE);
    }
}
