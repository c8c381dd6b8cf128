/*
 * Form field pairing a checkbox with a label whose text may hold links to posts. Construction
 * inflates the checkbox layout and binds its views. Clicks on the checkbox reach
 * onCheckboxClicked, which reports the current boolean value to the registered listener. setValue
 * and getValue convert between the checkbox state and boolean form values. setLabel builds a
 * spannable label through FormFieldUtils with this view as the link handler, so a tapped link
 * comes back to onLabelLinkClicked and opens the post screen. setCurrentUser should come before
 * setLabel, because the user is read only while the label is built.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBoolean;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.ui.others.singlePost.SinglePostActivity;

import java.util.List;

public class BalthazarFormFieldCheckboxType extends LinearLayout implements BalthazarFormFieldView, StaticTextView {

    @BindView(R.id.form_field_checkbox_checkbox)
    CheckBox checkBox;
    @BindView(R.id.form_field_checkbox_label_textview)
    TextView labelTextView;

    private OnSelectValueChangedListener onValueChangedListener;

    /**
     * Passed to FormFieldUtils when the label is built; it stays null until setCurrentUser runs.
     */
    private User currentUser;


    public BalthazarFormFieldCheckboxType(Context context) {
        super(context);
        initView(context);
    }

    public BalthazarFormFieldCheckboxType(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalthazarFormFieldCheckboxType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BalthazarFormFieldCheckboxType(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_form_field_checkbox, this, true);
        ButterKnife.bind(this, this);
    }

    @Override
    public FormFieldValue getValue() {
        // Wraps the live checked state, so the result is never null; an unchecked box gives a
        // false value.
        return FormFieldValueBoolean.create(checkBox.isChecked());
    }

    @Override
    public void setValue(FormFieldValue formFieldValue) {
        // A null value, or one whose payload is not a Boolean such as a text value, leaves the
        // checkbox unchanged.
        if (formFieldValue != null) {
            Object v = formFieldValue.value();
            if (v instanceof Boolean) {
                // Setting the state in code fires no click, so neither onCheckboxClicked nor the
                // value listener runs here.
                checkBox.setChecked((Boolean) v);
            }
        }
    }

    @Override
    public void setErrorState(boolean isInError, @Nullable String errorMessage) {

    }

    @OnClick(R.id.form_field_checkbox_checkbox)
    public void onCheckboxClicked() {
        // Reached only through user clicks. CompoundButton toggles before it calls its click
        // listener, so getValue already reflects the new state.
        if (onValueChangedListener != null) {
            onValueChangedListener.onValueChanged(this, getValue());
        }
    }

    public void setLabel(@NonNull String label, @Nullable List<ContentChild> contentChildList) {
        // This view is passed as the StaticTextView so link spans in the label can call back into
        // onLabelLinkClicked.
        labelTextView.setText(FormFieldUtils.createStaticTextSpannable(new SpannableStringBuilder(label), this,
                contentChildList, currentUser));
        labelTextView.setClickable(true);
        // Without LinkMovementMethod, taps on the label's clickable spans would not be dispatched
        // and the links would render but not respond.
        labelTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnValueChangedListener(OnSelectValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    public void setCurrentUser(@NonNull User currentUser) {
        this.currentUser = currentUser;
    }

    @Override
    public void onLabelLinkClicked(String postIdToOpen) {
        // Starts the single-post screen from this view's context, for the post id carried by the
        // tapped link.
        final Context context = getContext();
        context.startActivity(SinglePostActivity.getSinglePostStartingIntent(context, postIdToOpen));
    }
}
