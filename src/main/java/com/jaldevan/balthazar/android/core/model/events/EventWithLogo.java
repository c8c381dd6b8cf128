/*
 * Wraps an Event with an optional logo media file. create passes both to AutoValue_EventWithLogo,
 * which requires the event but allows a null logo.
 */
package com.jaldevan.balthazar.android.core.model.events;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

public abstract class EventWithLogo {

    public static EventWithLogo create(Event event, MediaWithFile logo) {
        return new AutoValue_EventWithLogo(event, logo);
    }

    public abstract Event event();

    @Nullable
    public abstract MediaWithFile logo();

}
