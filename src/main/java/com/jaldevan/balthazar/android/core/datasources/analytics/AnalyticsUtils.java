/*
 * Turns app events into analytics calls: each static method builds a fresh HashMap of string
 * parameters keyed by AnalyticsConstants entries, then hands it with one AnalyticsAction to the
 * IAnalyticsManager passed in. Nothing is stored between calls, so the methods can be called in
 * any order, and what happens to the data is up to the manager. Numbers are turned into strings
 * with String.valueOf, and model objects are read through their accessors at call time. Only the
 * sponsor-form methods check for nulls, and only on the sponsor id and name; elsewhere a null
 * value is put into the map as is, which HashMap allows.
 */
package com.jaldevan.balthazar.android.core.datasources.analytics;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.LoginMethod;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorId;

import java.util.HashMap;
import java.util.Map;

import static com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsConstants.*;

public class AnalyticsUtils {

    /**
     * The private constructor means the class is only used through its static methods.
     */
    private AnalyticsUtils() {

    }

    /**
     * Sends LOGIN with the method's analyticsValue() under sign_up_method. A null method throws
     * NullPointerException before anything is sent.
     */
    public static void trackLoginEvent(IAnalyticsManager analyticsManager, LoginMethod method) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(LOGIN_SIGN_UP_METHOD_KEY, method.analyticsValue());
        analyticsManager.sendAction(AnalyticsAction.LOGIN, analyticsParams);
    }

    public static void trackSuccessfullySubmitPasswordForgotten(IAnalyticsManager analyticsManager) {
        // This action carries no parameters and passes null rather than an empty map.
        analyticsManager.sendAction(AnalyticsAction.SUCCESSFULLY_SUBMIT_PASSWORD_FORGOTTEN, null);
    }

    /**
     * Uses the same key as trackLoginEvent and differs only in the action, so login and sign-up
     * share one method field in reports.
     */
    public static void trackSignupEvent(IAnalyticsManager analyticsManager, LoginMethod method) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(LOGIN_SIGN_UP_METHOD_KEY, method.analyticsValue());
        analyticsManager.sendAction(AnalyticsAction.SIGN_UP, analyticsParams);
    }

    /**
     * The answer value comes from the new status's analyticsValue(), so the reported string is
     * decided by QuestionProgressionStatus, not by this class.
     */
    public static void trackQuestionAnsweredEvent(IAnalyticsManager analyticsManager, QuestionProgressionStatus newStatus) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(QUESTION_ANSWERED_VALUE, newStatus.analyticsValue());
        analyticsManager.sendAction(AnalyticsAction.QUESTION_ANSWERED, analyticsParams);
    }

    /**
     * adFormat is stored as given, with no check that it matches one of the
     * DISPLAY_AD_FORMAT_*_VALUE constants.
     */
    public static void trackDisplayAdEvent(IAnalyticsManager analyticsManager, String adFormat) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(DISPLAY_AD_FORMAT, adFormat);
        analyticsManager.sendAction(AnalyticsAction.DISPLAY_AD, analyticsParams);
    }

    /**
     * Same ad_format key and map shape as trackDisplayAdEvent; only the CLICK_AD action differs.
     */
    public static void trackClickAdEvent(IAnalyticsManager analyticsManager, String adFormat) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(DISPLAY_AD_FORMAT, adFormat);
        analyticsManager.sendAction(AnalyticsAction.CLICK_AD, analyticsParams);
    }

    /**
     * Reads id, title and url from the event. Any of them that is null is still put, as a null
     * value.
     */
    public static void trackSuscribeEvent(IAnalyticsManager analyticsManager, @NonNull Event event) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(SUSCRIBE_EVENT_ID, event.id());
        analyticsParams.put(SUSCRIBE_EVENT_TITLE, event.title());
        analyticsParams.put(SUSCRIBE_EVENT_URL, event.url());
        analyticsManager.sendAction(AnalyticsAction.SUSCRIBE_EVENT, analyticsParams);
    }

    public static void trackClickCatalogAppEvent(IAnalyticsManager analyticsManager, @NonNull ApplicationDescription applicationDescription) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(CLICK_CATALOG_APP_ID, applicationDescription.id());
        analyticsParams.put(CLICK_CATALOG_APP_TITLE, applicationDescription.title());
        analyticsManager.sendAction(AnalyticsAction.CLICK_CATALOG_APP, analyticsParams);
    }

    /**
     * The index is converted with String.valueOf: stepIndex 2 is sent as "2" under
     * profiling_step_index, beside the step's name and title.
     */
    public static void trackValidateProfilingStep(IAnalyticsManager analyticsManager, int stepIndex, @NonNull FormStep formStep) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(VALIDATE_PROFILING_STEP_INDEX, String.valueOf(stepIndex));
        analyticsParams.put(VALIDATE_PROFILING_STEP_NAME, formStep.name());
        analyticsParams.put(VALIDATE_PROFILING_STEP_TITLE, formStep.title());
        analyticsManager.sendAction(AnalyticsAction.VALIDATE_PROFILING_STEP, analyticsParams);
    }

    /**
     * stepCount goes out as text, so 5 becomes "5". No range is checked, so a zero or negative
     * count is sent as is.
     */
    public static void trackSubmitProfiling(IAnalyticsManager analyticsManager, int stepCount) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(SUBMIT_PROFILING_STEP_COUNT, String.valueOf(stepCount));
        analyticsManager.sendAction(AnalyticsAction.SUBMIT_PROFILING, analyticsParams);
    }

    /**
     * Quiz id and title come from the parent category. Start, reset and finish build the same
     * two-entry map and differ only in the action.
     */
    public static void trackStartQuiz(IAnalyticsManager analyticsManager, @NonNull Category parentCategory) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(QUIZ_ID, parentCategory.id());
        analyticsParams.put(QUIZ_TITLE, parentCategory.title());
        analyticsManager.sendAction(AnalyticsAction.START_QUIZ, analyticsParams);
    }

    public static void trackResetQuiz(IAnalyticsManager analyticsManager, @NonNull Category parentCategory) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(QUIZ_ID, parentCategory.id());
        analyticsParams.put(QUIZ_TITLE, parentCategory.title());
        analyticsManager.sendAction(AnalyticsAction.RESET_QUIZ, analyticsParams);
    }

    public static void trackFinishQuiz(IAnalyticsManager analyticsManager, @NonNull Category parentCategory) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(QUIZ_ID, parentCategory.id());
        analyticsParams.put(QUIZ_TITLE, parentCategory.title());
        analyticsManager.sendAction(AnalyticsAction.FINISH_QUIZ, analyticsParams);
    }

    /**
     * Takes the notification fields as plain strings and puts each, null or not, under the notif_*
     * keys. trackDisplayNotification builds the same map for a different action.
     */
    public static void trackReceiveNotification(IAnalyticsManager analyticsManager, String notificationId, String notificationTitle, String notificationUrl) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(NOTIFICATION_ID, notificationId);
        analyticsParams.put(NOTIFICATION_TITLE, notificationTitle);
        analyticsParams.put(NOTIFICATION_URL, notificationUrl);
        analyticsManager.sendAction(AnalyticsAction.RECEIVE_NOTIFICATION, analyticsParams);
    }

    public static void trackDisplayNotification(IAnalyticsManager analyticsManager, String notificationId, String notificationTitle, String notificationUrl) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(NOTIFICATION_ID, notificationId);
        analyticsParams.put(NOTIFICATION_TITLE, notificationTitle);
        analyticsParams.put(NOTIFICATION_URL, notificationUrl);
        analyticsManager.sendAction(AnalyticsAction.DISPLAY_NOTIFICATION, analyticsParams);
    }

    /**
     * Marks the action as submit, then adds the form id. Submit and dismiss both send SPONSOR_FORM
     * and differ only in this sponsorform_action value.
     */
    public static void trackSubmitSponsorForm(IAnalyticsManager analyticsManager, @NonNull SponsorForm sponsorForm) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(SPONSOR_FORM_ACTION, SPONSOR_FORM_ACTION_SUBMIT);
        analyticsParams.put(SPONSOR_FORM_ID, sponsorForm.id());
        final SponsorId sponsorId = sponsorForm.sponsorId();
        // sponsorId and each of its fields are optional. A missing part leaves its key out of the
        // map instead of mapping it to null, so a form with no sponsor sends only the action and
        // the form id.
        if (sponsorId != null) {
            if (sponsorId.id() != null) analyticsParams.put(SPONSOR_FORM_SPONSOR_INFO_ID, sponsorId.id());
            if (sponsorId.name() != null) analyticsParams.put(SPONSOR_FORM_SPONSOR_INFO_NAME, sponsorId.name());
        }
        analyticsManager.sendAction(AnalyticsAction.SPONSOR_FORM, analyticsParams);
    }

    /**
     * Same map as trackSubmitSponsorForm, including the same null checks on the sponsor, except
     * that the action value is dismiss.
     */
    public static void trackDismissSponsorForm(IAnalyticsManager analyticsManager, @NonNull SponsorForm sponsorForm) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(SPONSOR_FORM_ACTION, SPONSOR_FORM_ACTION_DISMISS);
        analyticsParams.put(SPONSOR_FORM_ID, sponsorForm.id());
        final SponsorId sponsorId = sponsorForm.sponsorId();
        if (sponsorId != null) {
            if (sponsorId.id() != null) analyticsParams.put(SPONSOR_FORM_SPONSOR_INFO_ID, sponsorId.id());
            if (sponsorId.name() != null) analyticsParams.put(SPONSOR_FORM_SPONSOR_INFO_NAME, sponsorId.name());
        }
        analyticsManager.sendAction(AnalyticsAction.SPONSOR_FORM, analyticsParams);
    }

    /**
     * Both values are free strings. sharingType may be one of the public SHARE_CONTENT_TYPE_*
     * constants, but any string is accepted and sent unchanged.
     */
    public static void trackShareContent(IAnalyticsManager analyticsManager, String sharingType, String sharingContentId) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(SHARE_CONTENT_TYPE, sharingType);
        analyticsParams.put(SHARE_CONTENT_ID, sharingContentId);
        analyticsManager.sendAction(AnalyticsAction.SHARE, analyticsParams);
    }

    /**
     * The reason goes under notation_action, a different key from the notation_value used by the
     * three answer methods below.
     */
    public static void trackRatingDialogDisplayed(IAnalyticsManager analyticsManager, String ratingReason) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(RATING_DIALOG_DISPLAYED_REASON, ratingReason);
        analyticsManager.sendAction(AnalyticsAction.RATING_DIALOG_DISPLAYED, analyticsParams);
    }

    /**
     * The three rating answer methods share RATING_DIALOG_ANSWER as their key; only the action
     * separates the general answer from the positive and negative feedback answers.
     */
    public static void trackRatingDialogAnswered(IAnalyticsManager analyticsManager, String ratingAnswer) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(RATING_DIALOG_ANSWER, ratingAnswer);
        analyticsManager.sendAction(AnalyticsAction.RATING_DIALOG_ANSWERED, analyticsParams);
    }

    public static void trackRatingDialogPositiveFeedbackAnswered(IAnalyticsManager analyticsManager, String ratingAnswer) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(RATING_DIALOG_ANSWER, ratingAnswer);
        analyticsManager.sendAction(AnalyticsAction.RATING_DIALOG_POSITIVE_FEEDBACK_ANSWERED, analyticsParams);
    }

    public static void trackRatingDialogNegativeFeedbackAnswered(IAnalyticsManager analyticsManager, String ratingAnswer) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(RATING_DIALOG_ANSWER, ratingAnswer);
        analyticsManager.sendAction(AnalyticsAction.RATING_DIALOG_NEGATIVE_FEEDBACK_ANSWERED, analyticsParams);
    }

    /**
     * The job name is the only parameter and is put unchecked, so a null name is sent as a null
     * value.
     */
    public static void trackJobTestStart(IAnalyticsManager analyticsManager, String jobName) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(JOB_TEST_VALUE, jobName);
        analyticsManager.sendAction(AnalyticsAction.JOB_TEST_START, analyticsParams);
    }

    /**
     * Favorites and the two podcast methods each send one chapter name under their own *_value
     * key.
     */
    public static void trackFavoritesAdded(IAnalyticsManager analyticsManager, String chapterName) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(FAVORITES_ADDED_VALUE, chapterName);
        analyticsManager.sendAction(AnalyticsAction.FAVORITES_ADDED, analyticsParams);
    }

    public static void trackPodcastAdded(IAnalyticsManager analyticsManager, String chapterName) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(PODCAST_ADDED_VALUE, chapterName);
        analyticsManager.sendAction(AnalyticsAction.PODCAST_ADDED, analyticsParams);
    }

    public static void trackPodcastPlayed(IAnalyticsManager analyticsManager, String chapterName) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(PODCAST_PLAYED_VALUE, chapterName);
        analyticsManager.sendAction(AnalyticsAction.PODCAST_PLAYED, analyticsParams);
    }

    /**
     * The school name is sent as given and the contact channel as its enum analyticsValue. A null
     * method throws NullPointerException before sending.
     */
    public static void trackSchoolContact(IAnalyticsManager analyticsManager, String schoolName, @NonNull CONTACT_METHOD method) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(SCHOOL_CONTACTED_NAME, schoolName);
        analyticsParams.put(SCHOOL_CONTACTED_METHOD, method.analyticsValue);
        analyticsManager.sendAction(AnalyticsAction.SCHOOL_CONTACTED, analyticsParams);
    }

    /**
     * index goes out as text under tutorial_swiped_step, so 0 becomes "0"; the number is passed
     * through without any offset.
     */
    public static void trackTutorialSwiped(IAnalyticsManager analyticsManager, int index) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(TUTORIAL_SWIPED_STEP, String.valueOf(index));
        analyticsManager.sendAction(AnalyticsAction.TUTORIAL_SWIPED, analyticsParams);
    }

    /**
     * The card's analyticsValue is the only parameter, so WELCOME_CARD.PROFILE is sent as
     * "profile".
     */
    public static void trackWelcomeCardsClicked(IAnalyticsManager analyticsManager, @NonNull WELCOME_CARD card) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(WELCOME_CARD_CLICKED_VALUE, card.analyticsValue);
        analyticsManager.sendAction(AnalyticsAction.WELCOME_CARD_CLICKED, analyticsParams);
    }

    /**
     * Sends selectedSize as a string under school_basket_number, so 3 becomes "3".
     */
    public static void trackSchoolBasketClicked(IAnalyticsManager analyticsManager, int selectedSize) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(SCHOOL_BASKET_NUMBER, String.valueOf(selectedSize));
        analyticsManager.sendAction(AnalyticsAction.SCHOOL_BASKET_CLICKED, analyticsParams);
    }

    /**
     * Submission sends a school name under school_basket_value, a different key from the count
     * sent by trackSchoolBasketClicked.
     */
    public static void trackSchoolBasketSubmitted(IAnalyticsManager analyticsManager, String schoolName) {
        Map<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put(SCHOOL_BASKET_VALUE, schoolName);
        analyticsManager.sendAction(AnalyticsAction.SCHOOL_BASKET_SUBMITTED, analyticsParams);
    }
}
