package com.jaldevan.balthazar.android.ui.core.tts.events;

/**
 * Posted on the default EventBus when the playing track or playlist of this id is stopped.
 */
public class TTSStopEvent {

    public final String id;

    public TTSStopEvent(String id) {
        this.id = id;
    }
}
