/*
 * Presenter for the sub-field option screen. setFormInfos builds one item per sub-field option of
 * the chosen select option, marking those already in the field's value. A tap replaces an item
 * with its toggled copy. Validation or cancel posts an OnSubFieldSelectedEvent carrying the field
 * and option it was given. The view must be attached before setFormInfos, tap and validate,
 * because they call it directly.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield;

import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormSubFieldOption;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSelect;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Options start selected from the field's current sub-field values; each tap toggles one. The
 * result goes out as an OnSubFieldSelectedEvent.
 */
class BalthazarFormSubFieldPresenter extends BasePresenter<BalthazarFormSubFieldMvp.IView> implements BalthazarFormSubFieldMvp.IPresenter {

    private FormField formField;
    private FormFieldOption formFieldOption;
    private final List<BalthazarFormSubFieldOptionItem> items = new ArrayList<>();

    @Override
    public void setFormInfos(FormField formField, FormFieldValue formFieldValue, FormFieldOption formFieldOption) {
        this.formField = formField;
        this.formFieldOption = formFieldOption;
        // Any other kind of value, or null, leaves every option unselected. Example: options a, b,
        // c with stored values [b] give items a off, b on, c off.
        List<String> selectedValues = null;
        if (formFieldValue instanceof FormFieldValueSelect) {
            selectedValues = ((FormFieldValueSelect) formFieldValue).subFieldValuesForOption(formFieldOption.value());
        }
        items.clear();
        // An option without a sub-field yields an empty list.
        List<FormSubFieldOption> options = formFieldOption.subField() != null ? formFieldOption.subField().options() : null;
        if (options != null) {
            for (FormSubFieldOption option : options) {
                items.add(BalthazarFormSubFieldOptionItem.create(option, selectedValues != null && selectedValues.contains(option.value())));
            }
        }
        view.setSubFieldTitle(formFieldOption.title());
        view.setOptionsList(items);
    }

    @Override
    public void onSubFieldOptionsSelected(BalthazarFormSubFieldOptionItem item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            // Items are immutable, so the flipped copy replaces the old one at the same position.
            BalthazarFormSubFieldOptionItem newItem = BalthazarFormSubFieldOptionItem.create(item.subFieldOption(), !item.isSelected());
            items.set(index, newItem);
            view.notifyItemChanged(newItem);
        }
    }

    @Override
    public boolean hasSelectedItems() {
        for (BalthazarFormSubFieldOptionItem item : items) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onValidateButtonClicked() {
        List<String> selectedValues = new ArrayList<>();
        for (BalthazarFormSubFieldOptionItem item : items) {
            if (item.isSelected()) {
                selectedValues.add(item.subFieldOption().value());
            }
        }
        // With nothing selected this posts an empty list, which differs from the null that
        // onCancel sends.
        EventBus.getDefault().post(new OnSubFieldSelectedEvent(formField, formFieldOption, selectedValues));
        view.finishScreen();
    }

    @Override
    public void onCancel() {
        // Unlike validation, this does not call finishScreen.
        EventBus.getDefault().post(new OnSubFieldSelectedEvent(formField, formFieldOption, null));
    }
}
