/*
 * Lists the kinds of content that can be shared. Each kind pairs a deep-link path format resource,
 * a share-message resource and an analytics label. BaseMvpActivity reads these values to build the
 * share text, the deep link and the tracking call.
 */
package com.jaldevan.balthazar.android.ui.core;

import android.support.annotation.StringRes;

import com.jaldevan.balthazar.android.R;

public enum SharingType {
    COURSE(R.string.app_deeplink_course_path_string_format_compat, R.string.sharingScreen_shareCourse_text, "course"),
    QUIZ(R.string.app_deeplink_quiz_path_string_format_compat, R.string.sharingScreen_shareQuiz_text, "quiz"),
    EXAM(R.string.app_deeplink_exam_path_string_format_compat, R.string.sharingScreen_shareExam_text, "exam"),
    TESTING(R.string.app_deeplink_testing_path_string_format_compat, R.string.sharingScreen_shareTest_text, "testing"),
    ANNALS(R.string.app_deeplink_annals_path_string_format, R.string.sharingScreen_shareAnnal_text, "annals"),
    /**
     * The RESULT_ kinds reuse the path formats of their base kinds, so a shared result links to
     * the same deep-link path as the content itself. Only the share message and the analytics
     * label differ.
     */
    RESULT_QUIZ(R.string.app_deeplink_quiz_path_string_format_compat, R.string.sharingScreen_shareQuizResults_text, "result_quiz"),
    RESULT_EXAM(R.string.app_deeplink_exam_path_string_format_compat, R.string.sharingScreen_shareExamResults_text, "result_exam"),
    RESULT_TESTING(R.string.app_deeplink_testing_path_string_format_compat, R.string.sharingScreen_shareTestResults_text, "result_testing"),
    /**
     * BaseMvpActivity formats the APPLICATION path without passing a contentId; every other kind
     * gets the contentId as its format argument.
     */
    APPLICATION(R.string.app_deeplink_application_path_string_format, R.string.sharingScreen_shareApplication_text, "application");

    @StringRes
    private final int deeplinkPathStringFormResId;
    @StringRes
    private final int sharingTextResId;
    /**
     * Passed as the content type to AnalyticsUtils.trackShareContent when content is shared.
     */
    private final String analyticsValue;

    SharingType(@StringRes int deeplinkPathStringFormResId, @StringRes int sharingTextResId, String analyticsValue) {
        this.deeplinkPathStringFormResId = deeplinkPathStringFormResId;
        this.sharingTextResId = sharingTextResId;
        this.analyticsValue = analyticsValue;
    }

    @StringRes
    public int getDeeplinkPathStringFormResId() {
        return deeplinkPathStringFormResId;
    }

    @StringRes
    public int getSharingTextResId() {
        return sharingTextResId;
    }

    public String getAnalyticsValue() {
        return analyticsValue;
    }
}
