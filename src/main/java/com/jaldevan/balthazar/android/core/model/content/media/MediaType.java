/*
 * Maps the media type strings of the API to enum constants and back through apiValue.
 */
package com.jaldevan.balthazar.android.core.model.content.media;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

public enum MediaType {

    /**
     * UNKNOWN carries a null apiValue. The loop in fromApiValue calls equals with that null, which
     * is false, so UNKNOWN is reached only by the fallbacks.
     */
    UNKNOWN(null),
    IMAGE("image"),
    AUDIO("audio"),
    VIDEO("video"),
    DOCUMENT("document");

    private final String apiValue;

    MediaType(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    /**
     * Empty or unmatched input gives UNKNOWN.
     */
    public static MediaType fromApiValue(String apiValue) {
        if (TextUtils.isEmpty(apiValue)) {
            return UNKNOWN;
        }
        // Matching is exact and case-sensitive: "video" gives VIDEO, while "Video" gives UNKNOWN.
        for (MediaType mediaType : MediaType.values()) {
            if (apiValue.equals(mediaType.apiValue)) {
                return mediaType;
            }
        }
        return UNKNOWN;
    }
}
