package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last X-Json-MD5 received for each data call type, sent back so the server can answer 304.
 */
class RetrofitMd5Storage {

    private static final String SHARED_PREFERENCES_NAME = "com.jaldevan.balthazar.android.core.md5json";

    private final SharedPreferences sharedPreferences;

    RetrofitMd5Storage(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    String getJsonMd5(DataCallType dataCallType) {
        return sharedPreferences.getString(dataCallType.sharedPrefsKey(), null);
    }

    /**
     * A null MD5 removes the stored one.
     */
    void storeJsonMd5(DataCallType dataCallType, String jsonMd5) {
        sharedPreferences.edit().putString(dataCallType.sharedPrefsKey(), jsonMd5).apply();
    }

    void deleteJsonMd5(DataCallType dataCallType) {
        sharedPreferences.edit().remove(dataCallType.sharedPrefsKey()).apply();
    }
}
