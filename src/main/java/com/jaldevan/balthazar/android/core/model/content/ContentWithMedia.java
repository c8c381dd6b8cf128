package com.jaldevan.balthazar.android.core.model.content;

import java.util.List;

/**
 * Content whose media are referenced by id; the first one serves as its logo.
 */
public interface ContentWithMedia extends Content {
    List<ContentChild> mediaList();
}
