/*
 * Immutable playlist assembled by a builder, which collects tracks in order and copies them at
 * build time.
 */
package com.jaldevan.balthazar.android.ui.core.tts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tracks read in order under one id, the id playback events carry.
 */
public class TTSPlaylist {

    private final String id;
    private final List<TTSTrack> tracks;

    private TTSPlaylist(String id, List<TTSTrack> tracks) {
        this.id = id;
        // Read-only view, so callers of tracks() cannot add or reorder tracks.
        this.tracks = Collections.unmodifiableList(tracks);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String id() {
        return id;
    }

    public List<TTSTrack> tracks() {
        return tracks;
    }

    public static class Builder {
        private String id;
        private final List<TTSTrack> tracks = new ArrayList<>();

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder addTrack(TTSTrack track) {
            tracks.add(track);
            return this;
        }

        public TTSPlaylist build() {
            // Copied so that tracks added to the builder after build do not appear in playlists
            // already built; one builder can therefore yield several playlists.
            return new TTSPlaylist(id, new ArrayList<>(tracks));
        }
    }
}
