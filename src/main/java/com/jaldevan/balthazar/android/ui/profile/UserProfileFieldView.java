/*
 * Stacks a label text over a value text, both taken from view_user_profile_field, and lets callers
 * set either one.
 */
package com.jaldevan.balthazar.android.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;

/**
 * One answer of the user's profile: its label above its value.
 */
public class UserProfileFieldView extends LinearLayout {

    private final TextView labelTextView;
    private final TextView valueTextView;

    public UserProfileFieldView(Context context) {
        // Only the Context constructor exists, so this view is created in code.
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot true adds the layout's views as children of this LinearLayout, where
        // findViewById then finds them.
        LayoutInflater.from(context).inflate(R.layout.view_user_profile_field, this, true);
        labelTextView = (TextView) findViewById(R.id.user_profile_field_label_textview);
        valueTextView = (TextView) findViewById(R.id.user_profile_field_value_textview);
    }

    public void setLabel(String label) {
        labelTextView.setText(label);
    }

    public void setValue(String value) {
        valueTextView.setText(value);
    }
}
