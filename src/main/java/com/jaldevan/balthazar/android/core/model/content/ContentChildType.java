/*
 * Maps kinds of content child to and from the strings the API uses. fromApiValue looks up a string
 * by exact, case-sensitive match, and forContentInstance picks a kind from a Content object's
 * class. Both return null when nothing fits, so callers must handle null.
 */
package com.jaldevan.balthazar.android.core.model.content;

import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

public enum ContentChildType {

    MEDIA("media"),
    CATEGORY("category"),
    POST("post"),
    QUIZ("quiz"),
    QUESTION("question"),
    FORM("form"),
    /**
     * Constant names and API strings differ, as in SPONSOR mapping to "sponsorinfo", so lookups
     * must go through apiValue rather than name().
     */
    SPONSOR("sponsorinfo"),
    JOB("job"),
    SPONSOR_FORM("sponsorform"),
    EVENT("event"),
    MESSENGER("messenger"),
    WHATSAPP("whatsapp"),
    CATALOG_APPLICATION("catalogapp"),
    AD("dfp");

    private final String apiValue;

    ContentChildType(String apiValue) {
        this.apiValue = apiValue;
    }

    public static ContentChildType fromApiValue(String apiValue) {
        // Null or empty input returns null before the loop runs, and there is no fallback
        // constant. For example, "Quiz" finds nothing while "quiz" maps to QUIZ.
        if (TextUtils.isEmpty(apiValue)) {
            return null;
        }

        for (ContentChildType childType : ContentChildType.values()) {
            if (apiValue.equals(childType.apiValue)) {
                return childType;
            }
        }

        return null;
    }

    public String apiValue() {
        return apiValue;
    }

    public static ContentChildType forContentInstance(Content content) {
        // The instanceof checks run in order and the first match wins. Only seven of the fourteen
        // constants can come back from here, and any other Content gives null.
        ContentChildType contentChildType = null;
        if (content instanceof Media) {
            contentChildType = MEDIA;
        }
        else if (content instanceof Category) {
            contentChildType = CATEGORY;
        }
        else if (content instanceof Post) {
            contentChildType = POST;
        }
        else if (content instanceof Quiz) {
            contentChildType = QUIZ;
        }
        else if (content instanceof Question) {
            contentChildType = QUESTION;
        }
        else if (content instanceof Sponsor) {
            contentChildType = SPONSOR;
        }
        else if (content instanceof Job) {
            contentChildType = JOB;
        }

        return contentChildType;
    }

}
