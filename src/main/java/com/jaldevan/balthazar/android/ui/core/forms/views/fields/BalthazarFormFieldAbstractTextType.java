/*
 * Base view for form fields that stack a label, an editable text value and an error line
 * vertically. Every constructor calls initView, which inflates the shared text layout into this
 * view, binds the three child views and records the label's starting color. setErrorState either
 * shows the error with the label tinted red or restores that recorded color. Subclasses add value
 * handling and may override initView. That override runs inside the superclass constructor, before
 * the subclass's own field initializers, so it must call super before touching the bound views.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

abstract public class BalthazarFormFieldAbstractTextType extends LinearLayout implements BalthazarFormFieldView {

    @BindView(R.id.form_field_text_label_textview)
    TextView labelTextView;
    @BindView(R.id.form_field_text_edittext)
    EditText valueEditText;
    @BindView(R.id.form_field_text_error_textview)
    TextView errorTextView;

    /**
     * Stored by setOnValueChangedListener and notified by subclasses; it may be null, so each use
     * checks it first.
     */
    protected OnValueChangedListener onValueChangedListener;
    @ColorInt
    protected int regularLabelTextColor;


    public BalthazarFormFieldAbstractTextType(Context context) {
        super(context);
        initView(context);
    }

    public BalthazarFormFieldAbstractTextType(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalthazarFormFieldAbstractTextType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BalthazarFormFieldAbstractTextType(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    protected void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_form_field_text, this, true);
        ButterKnife.bind(this, this);
        // Read after binding, so the label's themed color can be restored when an error is
        // cleared; before bind the field would still be null.
        regularLabelTextColor = labelTextView.getCurrentTextColor();
    }

    @Override
    public void setErrorState(boolean isInError, @Nullable String errorMessage) {

        if (isInError) {
            // When TextUtils.isEmpty judges the message empty, the label still turns red but no
            // message line appears under the field.
            errorTextView.setVisibility(TextUtils.isEmpty(errorMessage) ? View.GONE : View.VISIBLE);
            errorTextView.setText(errorMessage);
            labelTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRedError));
        }
        else {
            // The old message text is left in place, only hidden; the next error call overwrites
            // it.
            errorTextView.setVisibility(View.GONE);
            labelTextView.setTextColor(regularLabelTextColor);
        }
    }

    public void setLabel(@NonNull String label) {
        labelTextView.setText(label);
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }
}
