package com.jaldevan.balthazar.android.core.datasources.network;

/**
 * Also told when the server answers 304 for the MD5 that was sent.
 */
public interface DataNetworkCallback<T> extends NetworkCallback<T> {

    void onContentNotModified();
}
