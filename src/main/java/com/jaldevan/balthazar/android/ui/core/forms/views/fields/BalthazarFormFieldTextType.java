/*
 * Text input field that reports each edit and each focus change to the field's value listener.
 * Edits go through a TextWatcher that sends the whole current text as a string value. Losing focus
 * and pressing Done are both reported as a focus loss. setValue writes the text with the watcher
 * detached, so only user edits fire onValueChanged.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;

/**
 * Free text field (text, e-mail, number); its value is the typed text.
 */
public class BalthazarFormFieldTextType extends BalthazarFormFieldAbstractTextType {

    // Set in initView, which runs from the super constructor: no initializer here.
    private TextWatcher textWatcher;

    public BalthazarFormFieldTextType(Context context) {
        super(context);
    }

    public BalthazarFormFieldTextType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalthazarFormFieldTextType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Reports after every change, one call per keystroke or paste, with the full text rather
        // than the changed range.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener may not be set yet; changes made before it is attached are not
                // reported.
                if (onValueChangedListener != null) {
                    onValueChangedListener.onValueChanged(BalthazarFormFieldTextType.this, getValue());
                }
            }
        };
        valueEditText.addTextChangedListener(textWatcher);
        // Both focus gain and focus loss are forwarded unchanged.
        valueEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onFocusChanged(hasFocus);
            }
        });
        // Done counts as leaving the field; the default handling still runs.
        valueEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onFocusChanged(false);
                }
                return false;
            }
        });
    }

    private void onFocusChanged(boolean hasFocus) {
        if (onValueChangedListener != null) {
            onValueChangedListener.onFocusChanged(this, hasFocus);
        }
    }

    /**
     * Sets the keyboard and content type of the edit text, for example text, e-mail or number.
     */
    public void setInputType(int inputType) {
        valueEditText.setInputType(inputType);
    }

    /**
     * Builds a new value from the current text on each call, so it reflects what is on screen.
     */
    @Override
    public FormFieldValue getValue() {
        return FormFieldValueString.create(valueEditText.getText().toString());
    }

    /**
     * A null value, or one whose content is not a String, leaves the current text unchanged.
     */
    @Override
    public void setValue(FormFieldValue formFieldValue) {
        // A loaded value is not reported back as a user edit.
        if (formFieldValue != null && formFieldValue.value() instanceof String) {
            valueEditText.removeTextChangedListener(textWatcher);
            valueEditText.setText((String) formFieldValue.value());
            valueEditText.addTextChangedListener(textWatcher);
        }
    }
}
