package com.jaldevan.balthazar.android.core.model.content;

import com.google.auto.value.AutoValue;

/**
 * An in-progress item that comes from the app itself rather than from synchronized content.
 */
@AutoValue
public abstract class StudyLocalContentInProgress {

    public enum LOCAL_CONTENT_TYPE {
        WELCOME, SPONSORS, PROFILE
    }

    public abstract LOCAL_CONTENT_TYPE type();

    public static StudyLocalContentInProgress create(LOCAL_CONTENT_TYPE type) {
        return new AutoValue_StudyLocalContentInProgress(type);
    }
}
