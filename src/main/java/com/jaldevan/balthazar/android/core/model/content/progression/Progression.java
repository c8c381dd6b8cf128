package com.jaldevan.balthazar.android.core.model.content.progression;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

/**
 * The member's progression on one content in one context. idsMap holds the server id of each
 * stored key, so updates are sent back to the same records.
 */
public interface Progression {
    @Nullable
    ContentChild content();

    @Nullable
    ContentType contentType();

    @Nullable
    ContentChild context();

    @Nullable
    Map<String, String> idsMap();
}
