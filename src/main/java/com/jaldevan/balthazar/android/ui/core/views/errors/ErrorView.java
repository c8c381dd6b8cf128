/*
 * Inflates its layout into itself and keeps the icon, title, text and button views. The setters
 * fill these views, hiding the title or text while it is null or empty, and hiding the button
 * while no listener is set.
 */
package com.jaldevan.balthazar.android.ui.core.views.errors;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;

/**
 * Error or empty state: icon, title, text and a button that is shown only while a listener is
 * set, and reports its click to it.
 */
public class ErrorView extends LinearLayout {

    /**
     * Receives the button's clicks; it is set through setErrorButtonListener.
     */
    public interface ErrorButtonListener {
        void onErrorButtonClicked();
    }

    private final ImageView iconImageView;
    private final TextView titleTextView;
    private final TextView textTextView;
    private final Button button;
    /**
     * Read at click time, so replacing it redirects clicks without touching the button's own click
     * listener.
     */
    private ErrorButtonListener errorButtonListener;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The ids below must exist in this layout; findViewById searches the views just inflated
        // under this one.
        inflate(context, R.layout.view_error, this);
        iconImageView = findViewById(R.id.errorview_icon);
        titleTextView = findViewById(R.id.errorview_title);
        textTextView = findViewById(R.id.errorview_text);
        button = findViewById(R.id.errorview_button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that arrives after the listener was cleared is ignored.
                if (errorButtonListener != null) {
                    errorButtonListener.onErrorButtonClicked();
                }
            }
        });
        // Starts with the button hidden until a listener is given.
        setErrorButtonListener(null);
    }

    public void setErrorIcon(@DrawableRes int iconResId) {
        iconImageView.setImageResource(iconResId);
        // Visibility is set together with the image, so an icon that was hidden appears once one
        // is set.
        iconImageView.setVisibility(VISIBLE);
    }

    public void setErrorIconColorRes(@ColorRes int colorResId) {
        // Tints the icon with the colour resolved from the resource, replacing any earlier tint.
        iconImageView.setColorFilter(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setErrorTitle(String title) {
        setText(titleTextView, title);
    }

    public void setErrorTitle(@StringRes int titleResId) {
        // Resolves the string resource and goes through the String overload, so the same
        // hide-when-empty rule applies.
        setErrorTitle(getContext().getString(titleResId));
    }

    public void setErrorTitleColor(@ColorInt int color) {
        titleTextView.setTextColor(color);
    }

    public void setErrorTitleColorRes(@ColorRes int colorResId) {
        setErrorTitleColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setErrorText(String text) {
        setText(textTextView, text);
    }

    public void setErrorText(@StringRes int textResId) {
        setErrorText(getContext().getString(textResId));
    }

    public void setErrorTextColor(@ColorInt int color) {
        textTextView.setTextColor(color);
    }

    public void setErrorTextColorRes(@ColorRes int colorResId) {
        setErrorTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setErrorButtonTextRes(@StringRes int textResId) {
        button.setText(textResId);
    }

    /**
     * A null listener hides the button.
     */
    public void setErrorButtonListener(ErrorButtonListener listener) {
        errorButtonListener = listener;
        button.setVisibility(listener != null ? VISIBLE : GONE);
    }

    public void setErrorButtonListener(String buttonText, ErrorButtonListener listener) {
        // The label is set first; visibility then follows the listener, as in the single-argument
        // overload.
        button.setText(buttonText);
        setErrorButtonListener(listener);
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text);
        // An empty string behaves like null: the view collapses to GONE and takes no space.
        textView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }
}
