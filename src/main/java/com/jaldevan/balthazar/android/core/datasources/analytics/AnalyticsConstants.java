/*
 * Holds the parameter keys and fixed parameter values that go into the maps AnalyticsUtils builds,
 * plus screen-view and user property names. Keys without an access modifier are package-private,
 * so only classes in this package, such as AnalyticsUtils, can read them. Public ones can also be
 * read elsewhere, for example to pick an ad format or share type to pass in. The two nested enums
 * give typed choices whose analyticsValue string becomes a parameter value.
 */
package com.jaldevan.balthazar.android.core.datasources.analytics;

public class AnalyticsConstants {

    /**
     * The private constructor keeps the class from being instantiated; it only holds static
     * members.
     */
    private AnalyticsConstants() {

    }

    public static final String SCREEN_VIEW_EVENT = "screenView";
    public static final String SCREEN_VIEW_SCREEN_NAME = "screenName";

    /**
     * Key shared by both the ad-displayed and ad-clicked actions; its value is whatever string the
     * caller passes, such as one of the four DISPLAY_AD_FORMAT_*_VALUE strings below.
     */
    static final String DISPLAY_AD_FORMAT = "ad_format";
    public static final String DISPLAY_AD_FORMAT_INTERSTITIAL_VALUE = "interstitial";
    public static final String DISPLAY_AD_FORMAT_BANNER_VALUE = "banner";
    public static final String DISPLAY_AD_FORMAT_LIST_VALUE = "list";
    public static final String DISPLAY_AD_FORMAT_QUIZ_VALUE = "quiz";

    /**
     * Public key used by both the login and the sign-up helpers, so one report field carries the
     * method for both actions.
     */
    public static final String LOGIN_SIGN_UP_METHOD_KEY = "sign_up_method";

    static final String QUESTION_ANSWERED_VALUE = "answer_value";

    static final String CLICK_CATALOG_APP_TITLE = "catalogapp_title";
    static final String CLICK_CATALOG_APP_ID = "catalogapp_id";

    static final String SUSCRIBE_EVENT_URL = "calendar_event_url";
    static final String SUSCRIBE_EVENT_TITLE = "calendar_event_title";
    static final String SUSCRIBE_EVENT_ID = "calendar_event_id";

    static final String VALIDATE_PROFILING_STEP_NAME = "profiling_step_name";
    static final String VALIDATE_PROFILING_STEP_TITLE = "profiling_step_title";
    static final String VALIDATE_PROFILING_STEP_INDEX = "profiling_step_index";

    static final String SUBMIT_PROFILING_STEP_COUNT = "profiling_steps_count";

    static final String QUIZ_ID = "quiz_id";
    static final String QUIZ_TITLE = "quiz_title";

    static final String NOTIFICATION_TITLE = "notif_name";
    static final String NOTIFICATION_URL = "notif_url";
    static final String NOTIFICATION_ID = "notif_id";

    static final String SPONSOR_FORM_SPONSOR_INFO_ID = "sponsor_id";
    static final String SPONSOR_FORM_SPONSOR_INFO_NAME = "sponsor_name";
    static final String SPONSOR_FORM_ID = "sponsorform_id";
    static final String SPONSOR_FORM_ACTION = "sponsorform_action";
    /**
     * The two fixed values for SPONSOR_FORM_ACTION; they are what tells a submit from a dismiss,
     * since both send the same SPONSOR_FORM action.
     */
    static final String SPONSOR_FORM_ACTION_DISMISS = "dismiss";
    static final String SPONSOR_FORM_ACTION_SUBMIT = "submit";

    static final String SHARE_CONTENT_TYPE = "share_content_type";
    static final String SHARE_CONTENT_ID = "share_item_id";

    static final String RATING_DIALOG_DISPLAYED_REASON = "notation_action";
    /**
     * Single answer key reused by all three rating-dialog answer helpers; only the action name
     * tells their reports apart.
     */
    static final String RATING_DIALOG_ANSWER = "notation_value";

    static final String JOB_TEST_VALUE = "job_test_value";

    /**
     * Candidate values for the share_content_type parameter. trackShareContent takes it as a free
     * string, so any other text is accepted too.
     */
    public static final String SHARE_CONTENT_TYPE_APPLICATION = "application";
    public static final String SHARE_CONTENT_TYPE_RESULT_QUIZ = "result_quiz";
    public static final String SHARE_CONTENT_TYPE_QUIZ = "quiz";
    public static final String SHARE_CONTENT_TYPE_RESULT_TESTING = "result_testing";
    public static final String SHARE_CONTENT_TYPE_TESTING = "testing";
    public static final String SHARE_CONTENT_TYPE_ANNALS = "annals";
    public static final String SHARE_CONTENT_TYPE_RESULT_EXAM = "result_exam";
    public static final String SHARE_CONTENT_TYPE_EXAM = "exam";
    public static final String SHARE_CONTENT_TYPE_COURSE = "course";

    public static final String USER_PROPERTY_APPSFLYER_UID = "appsflyerId";
    public static final String USER_PROPERTY_APPSFLYER_CAMPAIGN = "campaign";
    public static final String USER_PROPERTY_APPSFLYER_MEDIA_SOURCE = "mediaSource";
    public static final String USER_PROPERTY_EMAIL = "email";
    public static final String USER_PROPERTY_BIRTHDATE = "birthdate";
    public static final String USER_PROPERTY_MEMBER_ID = "memberId";
    static final String FAVORITES_ADDED_VALUE = "favorites_added_value";
    static final String PODCAST_ADDED_VALUE = "podcast_added_value";
    static final String PODCAST_PLAYED_VALUE = "podcast_played_value";
    static final String SCHOOL_CONTACTED_METHOD = "school_contacted_method";
    static final String SCHOOL_CONTACTED_NAME = "school_contacted_name";
    static final String TUTORIAL_SWIPED_STEP = "tutorial_swiped_step";
    static final String WELCOME_CARD_CLICKED_VALUE = "welcome_card_clicked_value";

    /**
     * Contact channel for trackSchoolContact; its public analyticsValue field is read directly and
     * becomes the school_contacted_method value.
     */
    public enum CONTACT_METHOD {
        WHATSAPP("whatsapp"),
        MESSENGER("messenger"),
        FORM("form");

        public final String analyticsValue;
        CONTACT_METHOD(String value) {
            analyticsValue = value;
        }
    }

    /**
     * Which welcome card was clicked; trackWelcomeCardsClicked sends analyticsValue under
     * welcome_card_clicked_value.
     */
    public enum WELCOME_CARD {
        WELCOME("welcome"),
        PROFILE("profile"),
        PARTNERS("partners");

        public final String analyticsValue;
        WELCOME_CARD(String value) {
            analyticsValue = value;
        }
    }

    static final String SCHOOL_BASKET_NUMBER = "school_basket_number";
    static final String SCHOOL_BASKET_VALUE = "school_basket_value";
}
