/*
 * Event carrying the profiling form and its media files on success, or only an Error on failure.
 * On failure both payload accessors return null.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.Form;

import java.util.List;

/**
 * The profiling form with its downloaded media, or the error that kept it from loading.
 */
public class GetProfilingFormCompletedEvent extends BaseEvent {

    private final Form form;
    private final List<MediaWithFile> mediaList;

    /**
     * Success constructor: the base error stays null, so isSuccessful is true.
     */
    public GetProfilingFormCompletedEvent(Form form, List<MediaWithFile> mediaList) {
        this.form = form;
        this.mediaList = mediaList;
    }

    public GetProfilingFormCompletedEvent(Error error) {
        super(error);
        this.form = null;
        this.mediaList = null;
    }

    public Form form() {
        return form;
    }

    public List<MediaWithFile> mediaList() {
        return mediaList;
    }
}
