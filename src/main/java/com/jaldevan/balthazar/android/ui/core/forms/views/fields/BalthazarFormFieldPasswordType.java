/*
 * Provides a vertical form row for password entry that inflates its own layout, binds its child
 * views and reports edits and focus changes to an optional OnValueChangedListener. A show/hide
 * button switches the edit text between hidden and visible password input while keeping the cursor
 * selection. setValue replaces the text without notifying the listener. setErrorState turns the
 * label red and can show a message. displayRightTextView replaces the toggle with a text action
 * supplied by the caller.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

public class BalthazarFormFieldPasswordType extends LinearLayout implements BalthazarFormFieldView {

    /**
     * isPasswordVisible compares the whole input type with the visible constant. Any other input
     * type therefore counts as hidden.
     */
    private static final int PASSWORD_HIDDEN_INPUT_TYPE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int PASSWORD_VISIBLE_INPUT_TYPE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private OnValueChangedListener onValueChangedListener;
    /**
     * Read once in initView, after inflation, and restored when the error state is cleared.
     */
    @ColorInt
    private int regularLabelTextColor;

    private EditTextTextWatcher textWatcher;

    @BindView(R.id.form_field_password_label_textview)
    TextView labelTextView;
    @BindView(R.id.form_field_password_edittext)
    EditText editText;
    @BindView(R.id.form_field_password_secure_show_textview)
    TextView secureShowButton;
    @BindView(R.id.form_field_password_right_text_textview)
    TextView rightTextView;
    @BindView(R.id.form_field_password_error_textview)
    TextView errorTextView;

    public BalthazarFormFieldPasswordType(Context context) {
        super(context);
        initView(context);
    }

    public BalthazarFormFieldPasswordType(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalthazarFormFieldPasswordType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    /**
     * The order matters. The layout must be inflated before binding, because binding looks up
     * child ids in this view. The listeners need the bound editText. The label colour is read
     * last, so it holds the layout's own colour and not the error red.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.view_form_field_password, this, true);
        // A tap anywhere on the row moves focus into the edit text and asks for the soft keyboard.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                focusEditText();
            }
        });
        ButterKnife.bind(this, this);
        textWatcher = new EditTextTextWatcher();
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(new TextFieldOnFocusChangeListener());
        // This forces the hidden input type and the "show" label, whatever the layout declares.
        setPasswordVisible(false);
        regularLabelTextColor = labelTextView.getCurrentTextColor();
    }

    @OnClick(R.id.form_field_password_secure_show_textview)
    public void onSecureShowButtonClicked() {
        setPasswordVisible(!isPasswordVisible());
    }

    @OnEditorAction(R.id.form_field_password_edittext)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Pressing Done reports a focus loss to the listener, even though the edit text may still
        // hold focus. Returning false lets the edit text's default action handling still run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onFocusChange(v, false);
        }
        return false;
    }

    private void onValueChanged(String value) {
        if (onValueChangedListener != null) {
            // This is reached for every text change, so the listener receives a fresh value on
            // each keystroke.
            onValueChangedListener.onValueChanged(this, FormFieldValueString.create(value));
        }
    }

    private void focusEditText() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) BalthazarFormFieldPasswordType.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void onFocusChange(View v, boolean hasFocus) {
        if (onValueChangedListener != null) {
            onValueChangedListener.onFocusChanged(this, hasFocus);
        }
    }

    private boolean isPasswordVisible() {
        return editText.getInputType() == PASSWORD_VISIBLE_INPUT_TYPE;
    }

    /**
     * Changing the input type can move the cursor, so the selection is saved first and reapplied
     * afterwards. For example, a cursor at 3..3 stays at 3 after toggling.
     */
    private void setPasswordVisible(boolean visible) {
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        if (visible) {
            secureShowButton.setText(R.string.profilingScreen_password_field_hide_label);
            editText.setInputType(PASSWORD_VISIBLE_INPUT_TYPE);
        } else {
            secureShowButton.setText(R.string.profilingScreen_password_field_show_label);
            editText.setInputType(PASSWORD_HIDDEN_INPUT_TYPE);
        }
        editText.setSelection(selectionStart, selectionEnd);
    }

    @Override
    public FormFieldValue getValue() {
        return FormFieldValueString.create(editText.getText().toString());
    }

    @Override
    public void setValue(FormFieldValue formFieldValue) {
        // A null value or a non-String payload is ignored, and the current text is left unchanged.
        if (formFieldValue != null) {
            Object object = formFieldValue.value();
            if (object instanceof String) {
                // The watcher is detached while the text is set, so a value set in code does not
                // reach the listener as an edit. Focus reporting is unaffected.
                editText.removeTextChangedListener(textWatcher);
                editText.setText((String) object);
                editText.addTextChangedListener(textWatcher);
            }
        }
    }

    @Override
    public void setErrorState(boolean displayErrorState, String errorMessage) {
        if (displayErrorState) {
            // An empty message hides the error text, but the label still turns red.
            errorTextView.setVisibility(TextUtils.isEmpty(errorMessage) ? GONE : VISIBLE);
            errorTextView.setText(errorMessage);
            labelTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRedError));
        } else {
            errorTextView.setVisibility(GONE);
            labelTextView.setTextColor(regularLabelTextColor);
        }
    }

    /**
     * Once this is called, the visibility toggle stays gone, because nothing in this class shows
     * it again.
     */
    public void displayRightTextView(String text, OnClickListener onClickListener) {
        secureShowButton.setVisibility(View.GONE);

        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(text);
        rightTextView.setOnClickListener(onClickListener);
    }

    public void setLabel(String label) {
        labelTextView.setText(label);
    }

    /**
     * Focus changes on the edit text take the same reporting path as the Done action.
     */
    private class TextFieldOnFocusChangeListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            BalthazarFormFieldPasswordType.this.onFocusChange(v, hasFocus);
        }
    }

    private class EditTextTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The whole current text is passed on, not only the changed part.
            BalthazarFormFieldPasswordType.this.onValueChanged(s.toString());
        }
    }
}
