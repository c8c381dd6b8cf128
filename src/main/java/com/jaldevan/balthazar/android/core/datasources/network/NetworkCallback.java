package com.jaldevan.balthazar.android.core.datasources.network;

import com.jaldevan.balthazar.android.core.model.error.Error;

/**
 * Result of an asynchronous network call.
 */
public interface NetworkCallback<T> {

    void onSuccess(T response);

    void onError(Error error);
}
