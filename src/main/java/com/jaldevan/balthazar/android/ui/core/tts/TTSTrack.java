/*
 * Immutable list of texts spoken under one id, built by a builder that trims each text and skips
 * null or blank ones.
 */
package com.jaldevan.balthazar.android.ui.core.tts;

import android.text.Html;

import com.jaldevan.balthazar.android.core.model.content.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Texts read one after the other; a post gives its title, then one text per paragraph of its
 * content with the markup removed.
 */
public class TTSTrack {

    private final String id;
    private final List<String> texts;

    private TTSTrack(String id, List<String> texts) {
        this.id = id;
        this.texts = Collections.unmodifiableList(texts);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String id() {
        return id;
    }

    public List<String> texts() {
        return texts;
    }

    public static class Builder {
        private String id;
        private final List<String> texts = new ArrayList<>();

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder addText(String text) {
            // Drops null and whitespace-only texts, so the list never holds an empty utterance; "
            // Hi  " is stored as "Hi".
            if (text != null && !text.trim().isEmpty()) {
                texts.add(text.trim());
            }
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder addPost(Post post) {
            addText(post.title());
            if (post.content() != null) {
                // fromHtml turns the markup into plain text with newlines between paragraphs; each
                // piece goes through addText, which discards the blank lines between paragraphs.
                for (String paragraph : Html.fromHtml(post.content()).toString().split("\n")) {
                    addText(paragraph);
                }
            }
            return this;
        }

        public TTSTrack build() {
            // Copied so that later addText calls do not change a track already built.
            return new TTSTrack(id, new ArrayList<>(texts));
        }
    }
}
