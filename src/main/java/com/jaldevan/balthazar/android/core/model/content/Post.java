/*
 * Immutable AutoValue post built only through create, which hands its ten arguments to the
 * generated constructor. As ContentWithMedia, it exposes mediaList for media lookups.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * Post content item: a course, an annals correction or a page. annalsCorrectionInfo is set only
 * for a gradable correction.
 */
@AutoValue
public abstract class Post implements ContentWithMedia {

    @Override
    public abstract String id();

    @Nullable
    public abstract String name();
    @Nullable
    public abstract String title();
    @Nullable
    public abstract String content();
    @Nullable
    public abstract String excerpt();
    @Nullable
    public abstract AnnalsCorrectionInfo annalsCorrectionInfo();

    @Override
    public abstract List<ContentChild> mediaList();
    @Nullable
    public abstract List<ContentChild> linkedItemsList();
    @Nullable
    public abstract List<ContentChild> linkedParentsList();

    public abstract boolean textToSpeech();

    /**
     * Arguments must follow property declaration order; several are Strings, so swapping name,
     * title, content or excerpt still compiles.
     */
    public static Post create(String id, String name, String title, String content, String excerpt, AnnalsCorrectionInfo annalsCorrectionInfo, List<ContentChild> mediaList, List<ContentChild> linkedItemsList, List<ContentChild> linkedParentsList, boolean textToSpeech) {
        return new AutoValue_Post(id, name, title, content, excerpt, annalsCorrectionInfo, mediaList, linkedItemsList, linkedParentsList, textToSpeech);
    }
}
