package com.jaldevan.balthazar.android.ui.core.tts.events;

/**
 * Posted on the default EventBus as the track or playlist of this id starts, ends or fails.
 */
public class TTSPlaybackEvent {

    public static final int STARTED = 1;
    public static final int DONE = 2;
    public static final int ERROR = 3;

    public final String id;
    public final int playbackType;

    public TTSPlaybackEvent(String id, int playbackType) {
        this.id = id;
        this.playbackType = playbackType;
    }
}
