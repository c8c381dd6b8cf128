/*
 * Event content, exposed as ContentWithMedia, with a title, a start date and optional end date, an
 * address, optional link ids and attached media. create forwards its arguments in order to
 * AutoValue_Event, which enforces non-null for the fields not marked @Nullable.
 */
package com.jaldevan.balthazar.android.core.model.events;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentWithMedia;

import java.util.Date;
import java.util.List;

public abstract class Event implements ContentWithMedia {

    /**
     * Arguments are passed by position, so the seventh one, linkedFormUrl, becomes linkedFormId().
     * Content, dateEnd, linkedFormUrl and url may be null.
     */
    public static Event create(String id, String title, String content, Date dateStart, Date dateEnd, Address address, String linkedFormUrl, String url, List<ContentChild> mediaList) {
        return new AutoValue_Event(id, title, content, dateStart, dateEnd, address, linkedFormUrl, url, mediaList);
    }

    @Override
    public abstract String id();

    public abstract String title();

    @Nullable
    public abstract String content();

    public abstract Date dateStart();

    @Nullable
    public abstract Date dateEnd();

    public abstract Address address();

    @Nullable
    public abstract String linkedFormId();

    @Nullable
    public abstract String url();

    @Override
    public abstract List<ContentChild> mediaList();
}
