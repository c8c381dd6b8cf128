/*
 * Lists the user actions the app reports, each constant carrying the event name string sent with
 * it. AnalyticsUtils picks one constant and passes it to IAnalyticsManager.sendAction together
 * with a parameter map.
 */
package com.jaldevan.balthazar.android.core.datasources.analytics;

public enum  AnalyticsAction {
    DISPLAY_AD("ad_displayed"),
    CLICK_AD("ad_clicked"),
    LOGIN("login"),
    SUCCESSFULLY_SUBMIT_PASSWORD_FORGOTTEN("password_forgotten"),
    SIGN_UP("sign_up"),
    QUESTION_ANSWERED("answer"),
    SUSCRIBE_EVENT("calendar_event_subscribed"),
    CLICK_CATALOG_APP("catalogapp_clicked"),
    VALIDATE_PROFILING_STEP("profiling_step"),
    SUBMIT_PROFILING("profiling_submit"),
    START_QUIZ("start_quiz"),
    FINISH_QUIZ("finish_quiz"),
    RESET_QUIZ("reset_quiz"),
    RECEIVE_NOTIFICATION("notification_received"),
    DISPLAY_NOTIFICATION("notification_displayed"),
    SPONSOR_FORM("sponsorform"),
    SHARE("share"),
    RATING_DIALOG_DISPLAYED("notation_displayed"),
    RATING_DIALOG_ANSWERED("notation_enjoy"),
    RATING_DIALOG_POSITIVE_FEEDBACK_ANSWERED("notation_rating"),
    RATING_DIALOG_NEGATIVE_FEEDBACK_ANSWERED("notation_feedback"),
    JOB_TEST_START("job_test_start"),
    FAVORITES_ADDED("favorites_added"),
    PODCAST_ADDED("podcast_added"),
    PODCAST_PLAYED("podcast_played"),
    SCHOOL_CONTACTED("school_contacted"),
    TUTORIAL_SWIPED("tutorial_swiped"),
    WELCOME_CARD_CLICKED("welcome_card_clicked"),
    SCHOOL_BASKET_SUBMITTED("school_basket_submitted"),
    SCHOOL_BASKET_CLICKED("school_basket_clicked");

    /**
     * Event name sent for this action. It often differs from the constant name (SUBMIT_PROFILING
     * sends "profiling_submit"), so renaming a constant leaves the reported data unchanged, while
     * editing this string changes it.
     */
    private final String actionName;
    private AnalyticsAction(String actionName) {
        this.actionName = actionName;
    }

    public String actionName() {
        return actionName;
    }

}
