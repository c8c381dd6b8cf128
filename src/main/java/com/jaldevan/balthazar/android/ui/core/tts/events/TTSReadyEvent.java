package com.jaldevan.balthazar.android.ui.core.tts.events;

/**
 * Posted on the default EventBus once the text-to-speech engine can speak.
 */
public class TTSReadyEvent {
}
