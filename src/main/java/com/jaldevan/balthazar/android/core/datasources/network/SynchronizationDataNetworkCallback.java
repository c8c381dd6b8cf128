package com.jaldevan.balthazar.android.core.datasources.network;

import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;

/**
 * Receives the response MD5 and call type with the data, and stores the MD5 itself.
 */
public interface SynchronizationDataNetworkCallback<T> extends DataNetworkCallback<T> {

    void onSuccess(T response, String jsonMd5, DataCallType dataCallType);
}
