package com.jaldevan.balthazar.android.ui.sponsorForms;

import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormWithLogo;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;
import java.util.Map;

/**
 * A sponsor's form, shown one step at a time and sent through the content datasource.
 */
interface SponsorFormMvp {

    interface IView extends Mvp.IView {

        void displaySponsorForm(SponsorFormWithLogo sponsorForm);

        void displayFormStep(List<FormField> fieldList, Map<String, FormFieldValue> fieldValues);

        void displayContentError();

        void setValidateButtonEnabled(boolean enabled);

        void finishScreen();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadData(String sponsorFormId, SponsorFormSourceType sourceType, String sourceId);

        void onFormValidityChanged(boolean isFormValid);

        void onValidateButtonClicked(Map<String, FormFieldValue> values);

        /**
         * Goes back one step; on the first step the form is dismissed.
         */
        void onBack();
    }
}
