package com.jaldevan.balthazar.android.core.model.content;

/**
 * Any stored content item, known by its id.
 */
public interface Content {
    String id();
}
