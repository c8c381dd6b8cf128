package com.jaldevan.balthazar.android.ui.core.tts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.Fragment;

import com.jaldevan.balthazar.android.ui.core.tts.events.TTSPlaybackEvent;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSReadyEvent;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSStopEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One text-to-speech engine for the application. The first screen that initializes it asks the
 * engine whether its voice data is installed; once the engine is up, TTSReadyEvent is posted.
 * One track or playlist plays at a time; its start, end, failure and stop are posted with its id.
 */
public class TextToSpeechHelper extends UtteranceProgressListener implements TextToSpeech.OnInitListener {

    private static final int CHECK_TTS_DATA_REQUEST_CODE = 7701;

    private static TextToSpeechHelper instance;

    private final Context context;
    private TextToSpeech textToSpeech;
    private boolean checkingData;
    private volatile boolean ready;
    private volatile String currentTrackId;
    // Utterances are numbered across playlists, so late callbacks of a stopped one are ignored
    private int utteranceCount;
    private volatile int firstUtterance = -1;
    private volatile int lastUtterance = -1;

    private TextToSpeechHelper(Context context) {
        this.context = context;
    }

    public static synchronized TextToSpeechHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TextToSpeechHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The engine's answer comes back through the fragment's onActivityResult.
     */
    public void initialize(Fragment fragment) {
        if (textToSpeech == null && !checkingData) {
            try {
                fragment.startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), CHECK_TTS_DATA_REQUEST_CODE);
                checkingData = true;
            } catch (ActivityNotFoundException e) {
                // No engine installed: speech stays unavailable
            }
        }
    }

    /**
     * Returns true when the result was the engine's answer to initialize.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CHECK_TTS_DATA_REQUEST_CODE) {
            return false;
        }
        checkingData = false;
        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            if (textToSpeech == null) {
                textToSpeech = new TextToSpeech(context, this);
            }
        } else {
            try {
                context.startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                // Nothing can install the voice data
            }
        }
        return true;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setOnUtteranceProgressListener(this);
            ready = true;
            EventBus.getDefault().post(new TTSReadyEvent());
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Id of the track or playlist playing, null when none is.
     */
    public String getCurrentTrackId() {
        return currentTrackId;
    }

    public void speak(TTSTrack track) {
        speak(TTSPlaylist.newBuilder().id(track.id()).addTrack(track).build());
    }

    /**
     * Stops what is playing, then queues every text of the playlist's tracks.
     */
    @SuppressWarnings("deprecation")
    public synchronized void speak(TTSPlaylist playlist) {
        if (!ready) {
            return;
        }
        stop();

        List<String> texts = new ArrayList<>();
        for (TTSTrack track : playlist.tracks()) {
            texts.addAll(track.texts());
        }
        currentTrackId = playlist.id();
        if (texts.isEmpty()) {
            finish(TTSPlaybackEvent.DONE);
            return;
        }
        firstUtterance = utteranceCount + 1;
        lastUtterance = utteranceCount + texts.size();
        for (int i = 0; i < texts.size(); i++) {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(++utteranceCount));
            textToSpeech.speak(texts.get(i), i == 0 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, params);
        }
    }

    public void stop() {
        String trackId = currentTrackId;
        if (trackId != null) {
            currentTrackId = null;
            firstUtterance = lastUtterance = -1;
            textToSpeech.stop();
            EventBus.getDefault().post(new TTSStopEvent(trackId));
        }
    }

    @Override
    public void onStart(String utteranceId) {
        if (Integer.parseInt(utteranceId) == firstUtterance) {
            EventBus.getDefault().post(new TTSPlaybackEvent(currentTrackId, TTSPlaybackEvent.STARTED));
        }
    }

    @Override
    public synchronized void onDone(String utteranceId) {
        if (Integer.parseInt(utteranceId) == lastUtterance) {
            finish(TTSPlaybackEvent.DONE);
        }
    }

    @Override
    public synchronized void onError(String utteranceId) {
        int utterance = Integer.parseInt(utteranceId);
        if (utterance >= firstUtterance && utterance <= lastUtterance) {
            finish(TTSPlaybackEvent.ERROR);
        }
    }

    private void finish(int playbackType) {
        String trackId = currentTrackId;
        currentTrackId = null;
        firstUtterance = lastUtterance = -1;
        EventBus.getDefault().post(new TTSPlaybackEvent(trackId, playbackType));
    }
}
