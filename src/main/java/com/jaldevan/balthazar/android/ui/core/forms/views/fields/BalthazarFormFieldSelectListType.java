/*
 * A form field that shows one option from a supplied list and lets the user pick it in a dialog.
 * While the field is attached, the choice arrives through the default EventBus, and the static
 * pickerOwner plus a membership test decide which field accepts it. The reported value is the
 * option's value string. setValue maps a stored string back to an option by value, so setOptions
 * must be called before it.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.BalthazarFormSelectListPickerDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.OnSelectListOptionSelectedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BalthazarFormFieldSelectListType extends BalthazarFormFieldAbstractTextType {

    /**
     * Null means nothing is chosen; getValue then returns null and the text is empty.
     */
    private FormFieldOption       selectedOption;
    /**
     * Null until setOptions is called. setValue and onOptionSelected both look options up in this
     * list.
     */
    private List<FormFieldOption> optionsToDisplay;

    // Field whose picker was opened last; only it takes selections from the shared bus.
    private static BalthazarFormFieldSelectListType pickerOwner;

    public BalthazarFormFieldSelectListType(Context context) {
        super(context);
    }

    public BalthazarFormFieldSelectListType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalthazarFormFieldSelectListType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);

        if(pickerOwner == this) {
            pickerOwner = null;
        }
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // The whole view opens the picker, in addition to the edit text click bound to
        // onFieldClick.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openListSelectPicker();
            }
        });

        // valueEditText is used only after super.initView has run. Making it unfocusable keeps the
        // keyboard away, so the value can change only through the picker or setValue.
        this.valueEditText.setFocusableInTouchMode(false);
        this.valueEditText.setFocusable(false);
    }

    @Override
    public FormFieldValue getValue() {
        // Returns null rather than an empty string when nothing is selected.
        FormFieldValue formFieldValue = null;

        if(selectedOption != null) {
            formFieldValue = FormFieldValueString.create(selectedOption.value());
        }

        return formFieldValue;
    }

    @Override
    public void setValue(FormFieldValue formFieldValue) {
        // The selection is reset first, so non-string input, missing options or an unmatched
        // string all clear the selection and the shown text.
        this.selectedOption = null;

        if(formFieldValue != null) {
            Object value = formFieldValue.value();

            if(value instanceof String) {
                String stringValue = (String) value;

                if(optionsToDisplay != null) {
                    // The first option whose value equals the string wins. For options with values
                    // "a", "b", "b", the stored value "b" selects the second option.
                    for(int i = 0, count = optionsToDisplay.size(); i < count; i++) {
                        FormFieldOption currentOption = optionsToDisplay.get(i);

                        if(currentOption != null && stringValue.equals(currentOption.value())) {
                            this.selectedOption = currentOption;

                            break;
                        }
                    }
                }
            }
        }

        // The display is refreshed in every case, including the cleared one.
        updateValueText();
    }

    @Subscribe
    public void onOptionSelected(OnSelectListOptionSelectedEvent event) {
        FormFieldOption selectedOption = event.formFieldOption();

        // pickerOwner is separate from the phone field's one, so it may still point here after a
        // phone picker opens. The membership test drops those country picks. Unlike the phone
        // field, reselecting the current option still notifies the listener.
        if(pickerOwner == this && this.optionsToDisplay.contains(selectedOption)) {
            this.selectedOption = selectedOption;
            updateValueText();

            if(onValueChangedListener != null) {
                // The new value is reported first, then focus lost, since choosing an option ends
                // the interaction.
                onValueChangedListener.onValueChanged(this, getValue());
                onValueChangedListener.onFocusChanged(this, false);
            }
        }
    }

    @OnClick(R.id.form_field_text_edittext)
    public void onFieldClick() {
        openListSelectPicker();
    }

    public void setOptions(List<FormFieldOption> optionsToDisplay) {
        // Replacing the options neither refreshes the shown text nor clears the current selection.
        this.optionsToDisplay = optionsToDisplay;
    }

    private void updateValueText() {
        String valueString = "";

        if(selectedOption != null) {
            valueString = selectedOption.title();
        }

        this.valueEditText.setText(valueString);
    }

    private void openListSelectPicker() {
        Context context = getContext();

        if(context instanceof FragmentActivity) {
            if(onValueChangedListener != null) {
                onValueChangedListener.onFocusChanged(this, true);
            }

            // Autocomplete is on only when the view's tag is a FormField with autocomplete set;
            // otherwise the picker opens without it.
            boolean autocompleteEnabled = false;
            Object tag = getTag();
            if(tag instanceof FormField) {
                autocompleteEnabled = ((FormField) tag).autocomplete();
            }

            // Ownership is taken before the dialog is shown so only this field accepts the
            // returned selection.
            pickerOwner = this;
            BalthazarFormSelectListPickerDialogFragment.newInstance(optionsToDisplay, autocompleteEnabled)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "BalthazarFormSelectListPickerDialogFragment");
        }
    }
}
