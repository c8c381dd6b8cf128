package com.jaldevan.balthazar.android.core.model.content;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Reference to a content item: its id and its model. The type is null for a model not known here.
 */
@AutoValue
public abstract class ContentChild implements Parcelable {

    public abstract String id();

    @Nullable
    public abstract ContentChildType type();

    public static ContentChild create(String id, ContentChildType type) {
        return new AutoValue_ContentChild(id, type);
    }

    public static ContentChild create(Content content) {
        return create(content.id(), ContentChildType.forContentInstance(content));
    }
}
