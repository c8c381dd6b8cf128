package com.jaldevan.balthazar.android.ui.login.signup;

import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;
import java.util.Map;

/**
 * Contract between SignupChoiceFragment and SignupChoicePresenter: the server's sign-up form, and
 * the outcome of a Facebook or Google login started beside it.
 */
interface SignupChoiceMvp {

    interface IView extends Mvp.IView {

        void displayForm(List<FormField> formFieldList);

        void setValidateButtonEnabled(boolean enabled);

        void displayContentProgressBar();

        void hideContentProgressBar();

        void displayContentError(Error error);

        void hideContentError();

        void displaySubmitProgressBar();

        void hideSubmitProgressBar();

        void displaySubmitError(Error error);

        void launchProfilingScreen();

        void launchMainScreen();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadData();

        void onFormValidityChanged(boolean isFormValid);

        /**
         * Registers the user when every displayed field is valid; does nothing otherwise.
         */
        void onValidateButtonClicked(Map<String, FormFieldValue> values);

        void onContentErrorRetryButtonClicked();
    }
}
