package com.jaldevan.balthazar.android.ui.login.profiling;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.ui.core.forms.FormStepValues;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/**
 * Contract between ProfilingFragment and ProfilingPresenter. The presenter decides on loading,
 * submission and back navigation, and the view only renders and navigates.
 */
interface ProfilingMvp {

    /**
     * Navigation calls can be combined. For example, back outside edit mode calls
     * launchWelcomeScreen, then finishScreen.
     */
    interface IView extends Mvp.IView {

        /**
         * Initialize the form and set the callback for form step handler
         */
        void initializeForm(Form form, List<MediaWithFile> mediaWithFileList);

        /**
         * Set the enabled state of the validate button
         */
        void setValidateButtonEnabled(boolean enabled);

        /**
         * Display the progress bar to indicate data fetching is in progress
         */
        void displayContentProgressBar();

        /**
         * Dismiss the progress bar
         */
        void hideContentProgressBar();

        /**
         * Display an error message content
         * to indicate that data fetch was done with error
         */
        void displayContentError(Error error);

        /**
         * Hide the error data fetch message
         */
        void hideContentError();

        /**
         * Display a modal progress bar to indicate profiling submission is in progress
         */
        void displaySubmitProgressBar();

        /**
         * Dismiss the submit progress bar
         */
        void hideSubmitProgressBar();

        /**
         * Display an error dialog to indicate profiling submission was done with error
         */
        void displaySubmitError(Error error);

        /**
         * Launch next screen after successful profiling form submission
         */
        void launchMainScreen();

        /**
         * Launch the welcome screen after user decides to quit the profiling form
         */
        void launchWelcomeScreen();

        /**
         * Finish this screen with a 'finish()' call
         */
        void finishScreen();
    }

    /**
     * setIsInEditMode must come before loadData, because loadData reads the flag to decide whether
     * to schedule the reminder notification. handleBack always returns true.
     */
    interface IPresenter extends Mvp.IPresenter<ProfilingMvp.IView> {

        /**
         * Change the edit mode state.
         * When edit mode is active, the user is not logged out when leaving the form
         */
        void setIsInEditMode(boolean isInEditMode);

        /**
         * Trigger profiling form loading
         */
        void loadData();

        /**
         * Set the enabled state of the validate button during form completion, when user input has changed
         * validity state
         *
         * @param isFormValid form validity state, false if the form is incomplete, true if it is fully filled
         */
        void onFormValidityChanged(boolean isFormValid);

        /**
         * Trigger profiling form submission
         *
         * @param formValuesList list of all steps values
         */
        void onFormSubmitted(Form form, List<FormStepValues> formValuesList);

        /**
         * Callback fired after user hit the content error retry button
         */
        void onContentErrorRetryButtonClicked();

        /**
         * Callback fired after user pressed the back or up navigation button
         *
         * @return true if this event was handled, false otherwise
         */
        boolean handleBack();
    }
}
