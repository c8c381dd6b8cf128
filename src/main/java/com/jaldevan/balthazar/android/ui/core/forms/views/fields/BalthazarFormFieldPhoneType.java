/*
 * A form field for entering a phone number as a country calling code plus a national number,
 * reported as an E.164 string. On creation it inflates its layout, binds its views and preselects
 * the calling code of the default locale's region. Tapping the country indicator builds a sorted
 * country list once and opens a picker dialog, whose choice returns through the default EventBus
 * to onOptionSelected. Text edits, country changes, focus changes and the keyboard's done action
 * are forwarded to the OnValueChangedListener. setValue splits a stored number back into country
 * and national parts without notifying the listener.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.BalthazarFormSelectListPickerDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.OnSelectListOptionSelectedEvent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class BalthazarFormFieldPhoneType extends LinearLayout implements BalthazarFormFieldView {

    @BindView(R.id.form_field_phone_country_container)
    View                countryIndicatorContainer;
    @BindView(R.id.form_field_phone_country_indicator_label_textview)
    TextView            countryIndicatorLabelTextView;
    @BindView(R.id.form_field_phone_country_indicator_edittext)
    TextView            countryIndicatorEditText;
    @BindView(R.id.form_field_phone_label_textview)
    TextView            phoneLabelTextView;
    @BindView(R.id.form_field_phone_edittext)
    EditText            phoneEditText;
    /*package*/ @BindView(R.id.form_field_phone_error_textview)
    TextView            errorTextView;
    /**
     * Option whose value is "+" followed by the calling code. It is prefixed to the typed digits
     * to build the reported value, and stays null when the default region has no calling code.
     */
    private FormFieldOption         selectedCountryIndicator;
    /**
     * Null until the picker is first opened, then reused for every later opening of this field's
     * picker.
     */
    private List<FormFieldOption>   countryList;
    /**
     * Held in a field so setValue can detach and reattach this exact watcher instance.
     */
    private TextWatcher             textWatcher;
    protected OnValueChangedListener onValueChangedListener;
    /**
     * Captured from the label at init so setErrorState can restore it after showing the error
     * colour.
     */
    @ColorInt private int              regularLabelTextColor;
    /**
     * Filled lazily by getDefaultLocaleRegionCode. getValueForNationalPhoneNumber reads it
     * directly and relies on initView having already filled it.
     */
    private String                     defaultLocaleRegionCode;

    // Field whose picker was opened last; only it takes selections from the shared bus.
    private static BalthazarFormFieldPhoneType pickerOwner;

    public BalthazarFormFieldPhoneType(Context context) {
        super(context);
        initView(context);
    }

    public BalthazarFormFieldPhoneType(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalthazarFormFieldPhoneType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BalthazarFormFieldPhoneType(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registered only while attached. Every attached phone or select-list field receives each
        // picker event, which is why onOptionSelected filters by picker owner and country list.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);

        // Clearing the static reference stops a detached field from being the one that accepts
        // picks, and stops the static from keeping it referenced.
        if(pickerOwner == this) {
            pickerOwner = null;
        }
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_form_field_phone, this, true);
        ButterKnife.bind(this, rootView);

        textWatcher = new EditTextTextWatcher();
        // Phone input type asks the keyboard for a dial pad layout.
        phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEditText.addTextChangedListener(textWatcher);
        phoneEditText.setOnFocusChangeListener(new TextFieldOnFocusChangeListener());
        regularLabelTextColor = phoneLabelTextView.getCurrentTextColor();

        // The container opens the picker here, and clicks on the indicator text reach the same
        // method through the bound onCountryIndicatorClicked.
        countryIndicatorContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openListSelectPicker();
            }
        });
        // The indicator text cannot take focus, so touching it never brings up a keyboard; it
        // behaves only as a button.
        countryIndicatorEditText.setFocusableInTouchMode(false);
        countryIndicatorEditText.setFocusable(false);

        // This local shadows the field; the getter call also stores the code in the field as a
        // side effect.
        String defaultLocaleRegionCode = getDefaultLocaleRegionCode();
        selectedCountryIndicator = createFormFieldOptionForCountry(defaultLocaleRegionCode);
        // The option is null when the region yields no calling code, for example a default locale
        // with an empty country. The indicator is then left blank.
        if(selectedCountryIndicator != null) {
            updateCountryIndicatorText();
        }
    }

    /**
     * The first value read is cached, so a later change of the default locale does not affect this
     * field.
     */
    private String getDefaultLocaleRegionCode() {
        if(defaultLocaleRegionCode == null) {
            Locale defaultLocale = Locale.getDefault();
            defaultLocaleRegionCode = defaultLocale.getCountry();
        }

        return defaultLocaleRegionCode;
    }

    @NonNull
    private FormFieldOption createFormFieldOptionForCountry(String regionCode) {
        FormFieldOption option = null;

        PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
        int callingCode = numberUtil.getCountryCodeForRegion(regionCode);

        if(callingCode > 0) {
            Locale locale = new Locale("", regionCode);
            String displayCountry = locale.getDisplayCountry(BaseApplication.getApplicationLocale());

            option = FormFieldOption.create(
                    getContext().getString(R.string.profilingScreen_phone_field_country_indicator_value_text, displayCountry, callingCode),
                    "+" + callingCode,
                    null,
                    null,
                    null);
        }

        return option;
    }

    @Override
    public FormFieldValue getValue() {
        // The value is always recomputed from the current text and the selected country, never
        // cached.
        return getValueForNationalPhoneNumber(phoneEditText.getText().toString());
    }

    @Override
    public void setValue(FormFieldValue formFieldValue) {
        if(formFieldValue != null) {
            Object value = formFieldValue.value();
            if(value instanceof String) {
                String stringValue = (String) value;
                Phonenumber.PhoneNumber phoneNumber = null;

                try {
                    PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
                    phoneNumber = numberUtil.parse(stringValue, getDefaultLocaleRegionCode());
                }
                catch(NumberParseException e) {
                    Timber.e(e, "Impossible to parse phone number : %s", stringValue);
                }

                if(phoneNumber != null) {
                    int countryCode = phoneNumber.getCountryCode();
                    PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
                    // Several regions can share one calling code and the library returns one of
                    // them, so the restored indicator may name a different country than the one
                    // originally picked.
                    String regionCode = numberUtil.getRegionCodeForCountryCode(countryCode);

                    selectedCountryIndicator = createFormFieldOptionForCountry(regionCode);
                    updateCountryIndicatorText();

                    // The national significant number keeps any leading zero of the national number.
                    String nationalNumber = numberUtil.getNationalSignificantNumber(phoneNumber);
                    // Detaching the watcher keeps this programmatic text change from being
                    // reported as a user edit. Together with the country update above, setValue
                    // sends no notification at all.
                    phoneEditText.removeTextChangedListener(textWatcher);
                    phoneEditText.setText(nationalNumber);
                    phoneEditText.addTextChangedListener(textWatcher);
                }
            }
        }
    }

    @Override
    public void setErrorState(boolean isInError, String errorMessage) {
        if(isInError) {
            errorTextView.setVisibility(TextUtils.isEmpty(errorMessage) ? GONE : VISIBLE);
            errorTextView.setText(errorMessage);

            phoneLabelTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRedError));
        }
        else {
            errorTextView.setVisibility(View.GONE);

            phoneLabelTextView.setTextColor(regularLabelTextColor);
        }
    }

    @NonNull
    private FormFieldValue getValueForNationalPhoneNumber(String nationalPhoneNumber) {
        FormFieldValueString returnVal;

        if(TextUtils.isEmpty(nationalPhoneNumber)) {
            returnVal = FormFieldValueString.create("");
        }
        else {
            String internationalPhoneNumberE164 = "";

            // With no country selected, the bare digits are parsed against the default locale
            // region instead.
            String countryIndicatorString = selectedCountryIndicator != null ? selectedCountryIndicator.value() : "";
            String phoneNumberString = countryIndicatorString + nationalPhoneNumber;

            try {
                PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
                Phonenumber.PhoneNumber phoneNumber = numberUtil.parse(phoneNumberString, defaultLocaleRegionCode);
                internationalPhoneNumberE164 = numberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
            }
            catch(NumberParseException e) {
                Timber.e(e, "Impossible to parse phone number : %s", phoneNumberString);
            }

            returnVal = FormFieldValueString.create(internationalPhoneNumberE164);
        }

        return returnVal;
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    public void setLabel(String label) {
        // The same label feeds both labels; the country label passes it through a format string.
        countryIndicatorLabelTextView.setText(getContext().getString(R.string.profilingScreen_phone_field_country_indicator_label, label));
        phoneLabelTextView.setText(label);
    }

    /**
     * Reports the value built from the given text rather than from re-reading the EditText.
     */
    private void onValueChanged(String newNationalPhoneNumber) {
        if(onValueChangedListener != null) {
            onValueChangedListener.onValueChanged(this, getValueForNationalPhoneNumber(newNationalPhoneNumber));
        }
    }

    private void onFocusChange(View v, boolean hasFocus) {
        if(onValueChangedListener != null) {
            onValueChangedListener.onFocusChanged(this, hasFocus);
        }
    }

    private void openListSelectPicker() {
        // Nothing happens unless the context is a FragmentActivity, because the dialog needs its
        // support fragment manager. The listener is told the field gained focus before the dialog
        // appears.
        Context context = getContext();

        if(context instanceof FragmentActivity) {
            if(onValueChangedListener != null) {
                onValueChangedListener.onFocusChanged(this, true);
            }

            if(countryList == null || countryList.isEmpty()) {
                fillCountryList();
            }

            // Ownership is taken before the dialog is shown so that the selection event is
            // accepted by this field only. The country picker is always opened with autocomplete
            // on.
            pickerOwner = this;
            BalthazarFormSelectListPickerDialogFragment.newInstance(countryList, true)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "BalthazarFormSelectListPickerDialogFragment");
        }
    }

    private void fillCountryList() {
        // Lists every region the library supports, dropping those that produce no option.
        countryList = new ArrayList<>();

        PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
        Set<String> supportedRegionList = numberUtil.getSupportedRegions();

        for(String supportedRegion : supportedRegionList) {
            FormFieldOption formFieldOption = createFormFieldOptionForCountry(supportedRegion);
            if(formFieldOption != null) {
                countryList.add(formFieldOption);
            }
        }

        // Titles are compared with a collator for the application locale, so accented country
        // names sort by that locale's rules. A null option sorts first.
        final Collator collator = Collator.getInstance(BaseApplication.getApplicationLocale());
        Collections.sort(countryList, new Comparator<FormFieldOption>() {
            public int compare(FormFieldOption lhs, FormFieldOption rhs) {
                return (lhs == null ?
                            -1 :
                            (rhs == null ? 1 : collator.compare(lhs.title(), rhs.title()))
                );
            }
        });
    }

    @OnEditorAction(R.id.form_field_phone_edittext)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action reports focus lost. Returning false leaves the action unconsumed,
        // so the keyboard's default handling still runs.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            onFocusChange(v, false);
        }
        return false;
    }

    @OnClick(R.id.form_field_phone_country_indicator_edittext)
    public void onCountryIndicatorClicked() {
        openListSelectPicker();
    }

    @Subscribe
    public void onOptionSelected(OnSelectListOptionSelectedEvent event) {
        FormFieldOption selectedOption = event.formFieldOption();

        // The event reaches every subscriber, so the owner and membership tests ignore selections
        // made in other fields' pickers. Reselecting the current country sends no notification.
        if(pickerOwner == this && countryList != null && countryList.contains(selectedOption) && !selectedOption.equals(selectedCountryIndicator)) {
            // contains and equals depend on FormFieldOption's equality, so the selected option
            // must equal one built by fillCountryList.
            selectedCountryIndicator = selectedOption;
            updateCountryIndicatorText();

            // The current text is re-reported so the listener receives an E.164 value built with
            // the new calling code.
            onValueChanged(phoneEditText.getText().toString());
        }
    }

    private void updateCountryIndicatorText() {
        String countryIndicator = "";

        if(selectedCountryIndicator != null) {
            // Shows the option's title, while its value carries the "+" calling code used for
            // parsing.
            countryIndicator = selectedCountryIndicator.title();
        }

        countryIndicatorEditText.setText(countryIndicator);
    }

    private class TextFieldOnFocusChangeListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus changes of the phone input are routed to the shared handler that informs the
            // listener.
            BalthazarFormFieldPhoneType.this.onFocusChange(v, hasFocus);
        }
    }

    private class EditTextTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Fires on each edit, including deletions that empty the field, which then report "".
            onValueChanged(s.toString());
        }
    }
}
