/*
 * A vertical layout that renders a form. It hands field definitions to its own presenter, which
 * calls back addItem or addSelectItem to create one child per shown field, each tagged with its
 * FormField. Children report value, focus and option events through a shared listener to the
 * presenter, which answers with validity and error-state calls. This view forwards those to its
 * children or to the registered BalthazarFormListener. Subfield choices made in a dialog come back
 * as EventBus events, and getValues reads current values back from the children by field name.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldIconTemplate;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldTemplate;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidation;
import com.jaldevan.balthazar.android.core.model.form.FormType;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldCheckboxType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldDateType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldPasswordType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldPhoneType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldSelectListType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldSelectType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldStaticTextType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldTextType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldView;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.OnSelectValueChangedListener;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield.BalthazarFormSubFieldDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield.OnSubFieldSelectedEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BalthazarFormView extends LinearLayout implements BalthazarFormMvp.IBalthazarFormView {

    /**
     * Callbacks to the hosting screen; both are skipped while no listener is set.
     */
    public interface BalthazarFormListener {
        void onFormValidityChanged(boolean isFormValid);
        void onSingleChoiceSelectClicked(FormField formField, FormFieldValue value);
    }

    private BalthazarFormMvp.IBalthazarFormPresenter presenter;
    private BalthazarFormListener listener;
    /**
     * Shared by every field view created while it is set; it is rebuilt on each attach and set to
     * null on detach.
     */
    private FormOnValueChangedListener fieldValueChangedListener;
    /**
     * Passed to default-template select fields when they are built; PROFILING unless setFormType
     * changes it.
     */
    private FormType formViewType = FormType.PROFILING;

    public BalthazarFormView(Context context) {
        super(context);
        initView(context);
    }

    public BalthazarFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalthazarFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BalthazarFormView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregistration on detach, so only attached forms
        // receive subfield events.
        EventBus.getDefault().register(this);
        presenter.attachView(this);
        // A new listener is made on each attach because detach sets the field to null; it wraps
        // the same presenter.
        this.fieldValueChangedListener = new FormOnValueChangedListener(presenter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        // The presenter keeps its fields, so attaching again brings the same form back.
        // setFormFieldList and refreshValidity must only be called while attached.
        fieldValueChangedListener = null;
    }

    public void setFormFieldList(List<FormField> formFieldList, List<MediaWithFile> mediaList) {
        // Convenience overload with no prefilled values; an empty map is passed because the
        // presenter requires a non-null one.
        presenter.setFormFieldList(formFieldList, new HashMap<>(), mediaList);
    }

    public void setFormFieldList(List<FormField> formFieldList, @NonNull Map<String, FormFieldValue> formFieldValues, List<MediaWithFile> mediaList) {
        presenter.setFormFieldList(formFieldList, formFieldValues, mediaList);
    }

    /**
     * Read only when select fields are built, so it must be set before setFormFieldList to take
     * effect.
     */
    public void setFormType(FormType formType) { this.formViewType = formType; }

    @Override
    public void addItem(FormField formField, FormFieldValue fieldValue, List<MediaWithFile> mediaList) {

        View itemToAdd = null;
        // Types not handled below leave itemToAdd null, so nothing is added, though the presenter
        // still counts the field as displayed.
        switch (formField.type()) {
            case SECURE_TEXT:
                itemToAdd = createAndConfigurePasswordField(formField);
                break;
            case EMAIL:
            case TEXT:
            case TEXT_NUMBER:
                itemToAdd = createAndConfigureEditText(formField);
                break;
            case SELECT:
                itemToAdd = createAndConfigureSelectField(formField, formField.options(), mediaList);
                break;
            case DATE:
                itemToAdd = createAndConfigureDateField(formField);
                break;
            case CHECKBOX:
                itemToAdd = createAndConfigureCheckboxField(formField);
                break;
            case STATIC_TEXT:
                itemToAdd = createAndConfigureStaticTextField(formField);
                break;
            case PHONE:
                itemToAdd = createAndConfigurePhoneField(formField);
                break;
        }

        if (itemToAdd != null) {
            // The tag is how error states, values, subfield results and listener callbacks find a
            // child's FormField, so every added field must carry it.
            itemToAdd.setTag(formField);
            // Only field views accept an initial value; other views are added as they are.
            if (itemToAdd instanceof BalthazarFormFieldView) {
                ((BalthazarFormFieldView)itemToAdd).setValue(fieldValue);
            }
            addView(itemToAdd);
        }
    }

    @Override
    public void addSelectItem(FormField formField, FormFieldValue fieldValue, List<FormFieldOption> optionsToDisplay, List<MediaWithFile> mediaList) {

        // Uses the presenter's filtered options instead of formField.options(); the field's
        // template still picks the list or default layout.
        View itemToAdd = createAndConfigureSelectField(formField, optionsToDisplay, mediaList);
        if (itemToAdd != null) {
            itemToAdd.setTag(formField);
            if (itemToAdd instanceof  BalthazarFormFieldView) {
                ((BalthazarFormFieldView)itemToAdd).setValue(fieldValue);
            }
            addView(itemToAdd);
        }
    }

    public void removeAllItems() {
        removeAllViews();
    }

    public void notifyFormValidityChanged(boolean isFormValid) {
        if (listener != null) {
            listener.onFormValidityChanged(isFormValid);
        }
    }

    /**
     * Updates the first child that is a field view and whose tag equals the field; if none
     * matches, nothing happens.
     */
    public void setFieldErrorState(FormField formField, boolean isInError, String errorMessage) {

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = getChildAt(i);
            final Object childTag = childAt.getTag();
            boolean stopSearch = childAt instanceof BalthazarFormFieldView
                    && childTag instanceof FormField
                    && childTag.equals(formField);
            if (stopSearch) {
                ((BalthazarFormFieldView)childAt).setErrorState(isInError, errorMessage);
                break;
            }
        }
    }

    /**
     * Forces a notification so the listener gets the current validity even when it has not
     * changed.
     */
    public void refreshValidity() {
        presenter.refreshFormValidity(true);
    }

    @Override
    public void onSelectSingleChoiceSelected(FormField formField, FormFieldValue value) {
        if (listener != null) {
            listener.onSingleChoiceSelectClicked(formField, value);
        }
    }

    @Override
    public void displaySubfieldSelection(FormField formField, FormFieldValue value, FormFieldOption option) {
        // The context must be a FragmentActivity, or the cast throws ClassCastException. The
        // dialog's result returns through onSubFieldOptionsSelected.
        BalthazarFormSubFieldDialogFragment.newInstance(formField, value, option)
                .show(((FragmentActivity) getContext()).getSupportFragmentManager(),
                        "BalthazarFormSubFieldDialogFragment");
    }

    /**
     * Every attached form receives each event, but only a default-template select child tagged
     * with the event's field is updated; list-template selects never match.
     */
    @Subscribe
    public void onSubFieldOptionsSelected (OnSubFieldSelectedEvent event) {

        final FormField formField = event.formField();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = getChildAt(i);
            final Object childTag = childAt.getTag();
            boolean stopSearch = childAt instanceof BalthazarFormFieldSelectType
                    && childTag instanceof FormField
                    && childTag.equals(formField);
            if (stopSearch) {
                // A subfield counts as missing when the list is null, or when it is empty and the
                // option's subfield is required. For example, an empty list for an optional
                // subfield gives false, and any non-empty list gives false.
                boolean isSubFieldMissing = event.selectedSubFieldOptions() == null
                        || event.selectedSubFieldOptions().size() == 0 && subFieldRequired(event.formFieldOption());
                ((BalthazarFormFieldSelectType)childAt).setSelectedSubFieldValues(event.formFieldOption().value(),
                        event.selectedSubFieldOptions(), isSubFieldMissing);
                break;
            }
        }
    }

    /**
     * True when the option's subfield has at least one validation marked required; no subfield or
     * no validation list gives false.
     */
    private boolean subFieldRequired(@NonNull FormFieldOption options) {
        if (options.subField() != null
                && options.subField().validation() != null) {
            List<FormFieldValidation> validationList = options.subField().validation();
            if (validationList != null) {
                for (FormFieldValidation fieldValidation : validationList) {
                    if (fieldValidation.isRequired()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void setBalthazarFormListener(BalthazarFormListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a fresh map of field name to current value from the tagged field-view children.
     * Fields hidden by display conditions are absent, and a repeated name keeps the later child's
     * value.
     */
    public Map<String, FormFieldValue> getValues() {

        Map<String, FormFieldValue> result = new HashMap<>();

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = getChildAt(i);
            final Object childTag = childAt.getTag();
            boolean keepField = childAt instanceof BalthazarFormFieldView
                    && childTag instanceof FormField;
            if (keepField) {
                String key = ((FormField)childTag).name();
                FormFieldValue value = ((BalthazarFormFieldView)childAt).getValue();
                result.put(key, value);
            }
        }

        return result;
    }

    private void initView(Context context) {
        // Vertical orientation stacks the fields in the order the presenter adds them.
        setOrientation(VERTICAL);
        // Each form owns its presenter; the listener created next wraps it, so the listener exists
        // before any field view is built.
        presenter = new BalthazarFormPresenter();
        presenter.attachView(this);
        this.fieldValueChangedListener = new FormOnValueChangedListener(presenter);
    }

    private View createAndConfigurePhoneField(FormField formField) {

        // Phone fields get only a label and the listener; no input type is set here.
        BalthazarFormFieldPhoneType formFieldView = new BalthazarFormFieldPhoneType(getContext());
        formFieldView.setOnValueChangedListener(fieldValueChangedListener);
        formFieldView.setLabel(formField.title());
        return formFieldView;
    }

    private View createAndConfigureStaticTextField(FormField formField) {

        BalthazarFormFieldStaticTextType formFieldView = new BalthazarFormFieldStaticTextType(getContext());
        // Passes the logged user from the session manager at build time, together with the text
        // and its label links.
        formFieldView.setCurrentUser(DatasourceFactory.getUserSessionManager(getContext()).getLoggedUser());
        formFieldView.setStaticText(formField.stringValue(), formField.labelLinks());
        return formFieldView;
    }

    private View createAndConfigureEditText(FormField formField) {

        BalthazarFormFieldTextType formFieldView = new BalthazarFormFieldTextType(getContext());
        // Maps the field type to a keyboard input type. EMAIL combines the text class with the
        // email variation, and unhandled types get TYPE_NULL.
        switch (formField.type()) {
            case EMAIL:
                formFieldView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case TEXT_NUMBER:
                formFieldView.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TEXT:
                formFieldView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case PHONE:
                formFieldView.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            default:
                formFieldView.setInputType(InputType.TYPE_NULL);
                break;
        }
        formFieldView.setLabel(formField.title());
        formFieldView.setOnValueChangedListener(fieldValueChangedListener);
        return formFieldView;
    }

    private View createAndConfigureSelectField(FormField formField, List<FormFieldOption> optionsToDisplay, List<MediaWithFile> mediaList) {

        View v;
        FormFieldTemplate formFieldTemplate = formField.template();
        // A null template throws NullPointerException here, since a switch on an enum reads its
        // ordinal; any template other than LIST gets the default select.
        switch (formFieldTemplate) {
            case LIST:
                v = createAndConfigureListSelectField(formField, optionsToDisplay);
                break;
            default:
                v = createAndConfigureDefaultSelectField(formField, optionsToDisplay, mediaList);
                break;
        }

        return v;
    }

    @NonNull
    private View createAndConfigureDefaultSelectField(FormField formField, List<FormFieldOption> optionsToDisplay, List<MediaWithFile> mediaList) {
        BalthazarFormFieldSelectType formFieldView = new BalthazarFormFieldSelectType(getContext());
        formFieldView.setFormViewType(formViewType);
        formFieldView.setMultipleChoice(formField.multiple());
        formFieldView.setValidationList(formField.validationList());
        formFieldView.setNbDisplayMax(formField.nbDisplayMax());
        // Partner logos turn tinting off and size their icons from two dedicated dimension
        // resources; other icon templates keep tinting on and use the two-argument setOptions.
        final boolean isPartnerLogo = FormFieldIconTemplate.PARTNER_LOGO.equals(formField.iconTemplate());
        formFieldView.setTintIconEnabled(!isPartnerLogo);
        if (isPartnerLogo) {
            int iconWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.form_field_select_partner_logo_image_width);
            int iconHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.form_field_select_partner_logo_image_height);
            formFieldView.setOptions(optionsToDisplay, mediaList, iconWidth, iconHeight);
        } else {
            formFieldView.setOptions(optionsToDisplay, mediaList);
        }
        formFieldView.setOnValueChangedListener(fieldValueChangedListener);
        return formFieldView;
    }

    /**
     * List-template selects receive no media list, no multiple flag and no form type.
     */
    private View createAndConfigureListSelectField(FormField formField, List<FormFieldOption> optionsToDisplay) {

        BalthazarFormFieldSelectListType formFieldView = new BalthazarFormFieldSelectListType(getContext());
        formFieldView.setLabel(formField.title());
        formFieldView.setOptions(optionsToDisplay);
        formFieldView.setOnValueChangedListener(fieldValueChangedListener);
        return formFieldView;
    }

    private View createAndConfigureDateField(FormField formField) {

        BalthazarFormFieldDateType formFieldView = new BalthazarFormFieldDateType(getContext());
        formFieldView.setLabel(formField.title());
        formFieldView.setOnValueChangedListener(fieldValueChangedListener);
        return formFieldView;
    }

    private View createAndConfigurePasswordField(FormField formField) {

        BalthazarFormFieldPasswordType formFieldView = new BalthazarFormFieldPasswordType(getContext());
        formFieldView.setLabel(formField.title());
        formFieldView.setOnValueChangedListener(fieldValueChangedListener);
        return formFieldView;
    }

    private View createAndConfigureCheckboxField(FormField formField) {

        BalthazarFormFieldCheckboxType formFieldView = new BalthazarFormFieldCheckboxType(getContext());
        formFieldView.setCurrentUser(DatasourceFactory.getUserSessionManager(getContext()).getLoggedUser());
        // Checkbox labels, like static text, receive the field's label links and the logged user.
        formFieldView.setLabel(formField.title(), formField.labelLinks());
        formFieldView.setOnValueChangedListener(fieldValueChangedListener);
        return formFieldView;
    }

    /**
     * Static, so it holds no reference to the form view, and it holds the presenter only weakly,
     * so field views keeping this listener do not keep the presenter reachable. Once the presenter
     * is collected, events are dropped.
     */
    private static class FormOnValueChangedListener implements OnSelectValueChangedListener {

        private final WeakReference<BalthazarFormMvp.IBalthazarFormPresenter> presenterWeak;

        private FormOnValueChangedListener(BalthazarFormMvp.IBalthazarFormPresenter presenter) {
            presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onValueChanged(View v, FormFieldValue newValue) {

            BalthazarFormMvp.IBalthazarFormPresenter presenterRef = presenterWeak.get();
            if (presenterRef != null) {
                // Each callback casts the emitting view's tag to FormField, relying on the tag set
                // in addItem or addSelectItem; any other tag type throws ClassCastException.
                presenterRef.onFieldValueChanged((FormField) v.getTag(), newValue);
            }
        }

        @Override
        public void onFocusChanged(View formFieldView, boolean hasFocus) {

            BalthazarFormMvp.IBalthazarFormPresenter presenterRef = presenterWeak.get();
            if (presenterRef != null) {
                presenterRef.onFieldFocusChange((FormField) formFieldView.getTag(), hasFocus);
            }
        }

        @Override
        public void onSelectOptionSelected(View formFieldView, FormFieldValue formFieldValue, String optionValue) {

            BalthazarFormMvp.IBalthazarFormPresenter presenterRef = presenterWeak.get();
            if (presenterRef != null) {
                presenterRef.onFieldOptionSelected((FormField) formFieldView.getTag(), formFieldValue, optionValue);
            }
        }
    }
}
