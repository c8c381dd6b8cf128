/*
 * Declares the contract between the form presenter and the view that draws it. The presenter gets
 * field definitions and user events and decides which fields and options appear and whether the
 * form is valid. The view builds one child per field and reports value, focus and option events
 * back.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;
import java.util.Map;

interface BalthazarFormMvp {

    interface IBalthazarFormView extends Mvp.IView {

        void addItem(FormField formField, FormFieldValue fieldValue, List<MediaWithFile> mediaList);
        /**
         * Unlike addItem, this receives the options already filtered by their display conditions
         * and possibly shuffled.
         */
        void addSelectItem(FormField formField, FormFieldValue fieldValue, List<FormFieldOption> optionsToDisplay, List<MediaWithFile> mediaList);
        void removeAllItems();
        void notifyFormValidityChanged(boolean isFormValid);
        void setFieldErrorState(FormField formField, boolean isInError, String errorMessage);

        void onSelectSingleChoiceSelected(FormField formField, FormFieldValue value);
        void displaySubfieldSelection(FormField formField, FormFieldValue value, FormFieldOption option);
    }

    interface IBalthazarFormPresenter extends Mvp.IPresenter<IBalthazarFormView> {

        /**
         * Values are keyed by field name and the map must not be null; callers with nothing
         * prefilled pass an empty map.
         */
        void setFormFieldList(List<FormField> formFieldList, @NonNull Map<String, FormFieldValue> formFieldValues,
                List<MediaWithFile> mediaList);

        void onFieldValueChanged(FormField formField, FormFieldValue newValue);

        void onFieldFocusChange(FormField formField, boolean hasFocus);

        void onFieldOptionSelected(FormField formField, FormFieldValue formFieldValue, String optionValueSelected);

        void refreshFormValidity(boolean forceNotify);
    }
}
