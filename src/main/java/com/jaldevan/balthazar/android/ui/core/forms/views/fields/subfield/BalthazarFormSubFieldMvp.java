/*
 * Contract between the sub-field option screen and its presenter. The presenter builds the option
 * items and toggles them; the view shows them and closes when asked.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield;

import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/**
 * Choice among the sub-field options of one option of a select field.
 */
public interface BalthazarFormSubFieldMvp {

    interface IView extends Mvp.IView {

        void setSubFieldTitle(String title);

        void setOptionsList(List<BalthazarFormSubFieldOptionItem> optionList);

        void notifyItemChanged(BalthazarFormSubFieldOptionItem itemChanged);

        void finishScreen();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        /**
         * Must be called with the view attached, since it fills in the title and the list at once.
         */
        void setFormInfos(FormField formField, FormFieldValue formFieldValue, FormFieldOption formFieldOption);

        void onSubFieldOptionsSelected(BalthazarFormSubFieldOptionItem item);

        boolean hasSelectedItems();

        void onValidateButtonClicked();

        /**
         * Reports a cancellation without asking the view to close.
         */
        void onCancel();
    }
}
