package com.jaldevan.balthazar.android.core.datasources;

/**
 * Receives the result of a content datasource lookup.
 */
public interface ContentCallback<T> {

    void onContentRetrieved(T content);
}
