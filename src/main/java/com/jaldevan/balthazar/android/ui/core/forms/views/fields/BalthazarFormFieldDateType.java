/*
 * Date form field that shows the chosen day as long-format text and takes its value from a shared
 * date picker dialog. Taps on the field or on its non-focusable text box call openDatePicker,
 * which marks this field as waiting and shows the picker. The chosen date returns as an event on
 * the default EventBus, so the field subscribes only while attached to a window. onDateSet stores
 * the date, rewrites the text, and tells the listener that the value changed and focus ended.
 * setValue and getValue convert between the stored Calendar and date form values, with null
 * meaning no date.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueDate;
import com.jaldevan.balthazar.android.ui.core.forms.DatePickerDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.OnDateSetEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BalthazarFormFieldDateType extends BalthazarFormFieldAbstractTextType {

    /**
     * Formats with the default locale's long date style each time the text is updated.
     */
    private DateFormat dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG);
    /**
     * Null until the picker or setValue supplies a date; while null, getValue returns null.
     */
    private @Nullable Calendar dateSelected = null;
    /**
     * True while a picker opened by this field awaits a date.
     */
    private boolean awaitingDate = false;

    public BalthazarFormFieldDateType(Context context) {
        super(context);
    }

    public BalthazarFormFieldDateType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalthazarFormFieldDateType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing only while attached, and unsubscribing on detach, stops a detached field
        // from taking picker events and stops the bus from holding a reference to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Clicks on the surrounding layout, such as on the label, also open the picker.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });
        // With focus disabled, no keyboard opens on the text box, and a tap reaches the click
        // listener bound to onFieldClick instead.
        valueEditText.setFocusableInTouchMode(false);
        valueEditText.setFocusable(false);
    }

    @OnClick({R.id.form_field_text_edittext})
    public void onFieldClick() {
        openDatePicker();
    }

    private void openDatePicker() {
        final Context context = getContext();
        // The picker is a support dialog fragment, so it is shown only from a FragmentActivity; in
        // any other context the tap does nothing.
        if (context instanceof FragmentActivity) {
            if (onValueChangedListener != null) {
                // Focus is reported as gained when the picker opens; onDateSet reports the loss
                // once a date arrives.
                onValueChangedListener.onFocusChanged(this, true);
            }
            awaitingDate = true;
            // The current selection, possibly null, is handed to the picker as its starting point.
            DatePickerDialogFragment dialogFragment = DatePickerDialogFragment.newInstance(dateSelected);
            dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "DatePickerDialogFragment");
        }
    }

    /**
     * Every attached date field receives each event, but only the field that opened the picker
     * takes the date.
     */
    @Subscribe
    public void onDateSet(OnDateSetEvent event) {
        if (!awaitingDate) {
            return;
        }
        awaitingDate = false;
        // A fresh Calendar starts at the current moment, so only year, month and day are replaced
        // and the time of day stays as it was at this call.
        dateSelected = Calendar.getInstance();
        dateSelected.set(Calendar.YEAR, event.year());
        // Calendar.MONTH counts January as 0, and the event's value is stored without adjustment.
        dateSelected.set(Calendar.MONTH, event.monthOfYear());
        dateSelected.set(Calendar.DAY_OF_MONTH, event.dayOfMonth());
        updateDateText();
        if (onValueChangedListener != null) {
            onValueChangedListener.onValueChanged(this, getValue());
            onValueChangedListener.onFocusChanged(this, false);
        }
    }

    @Override
    public FormFieldValue getValue() {
        // The Date includes the time of day kept from when the Calendar was created.
        return dateSelected == null ? null : FormFieldValueDate.create(dateSelected.getTime());
    }

    @Override
    public void setValue(FormFieldValue formFieldValue) {
        // Null or any non-date value is ignored, so setValue(null) keeps a date already chosen,
        // and no listener is notified either way.
        if (formFieldValue instanceof FormFieldValueDate) {
            Date vDate = ((FormFieldValueDate) formFieldValue).value();

            dateSelected = Calendar.getInstance();
            dateSelected.setTime(vDate);
            updateDateText();
        }
    }

    private void updateDateText() {
        // Reads dateSelected without a null check, so callers set it first.
        valueEditText.setText(dateFormat.format(dateSelected.getTime()));
    }
}
