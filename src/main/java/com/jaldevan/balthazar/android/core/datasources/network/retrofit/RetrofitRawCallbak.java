/*
 * Retrofit callback that passes the response body to a NetworkCallback exactly as received, with
 * no mapping step. Apart from that it handles responses the same way the mapping variant does.
 * Member points and level headers update the session on every response. A success is delivered
 * with its X-Json-MD5 header, and a 304 notifies data callbacks. Other codes are parsed into a
 * domain error, with a 401 also posting a token-expired event.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import com.jaldevan.balthazar.android.core.datasources.events.TokenExpiredErrorEvent;
import com.jaldevan.balthazar.android.core.datasources.network.DataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.SynchronizationDataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.entities.errors.ApiError;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiErrorMapper;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

class RetrofitRawCallbak<A> implements Callback<A> {

    private final Retrofit retrofit;
    private final DataCallType dataCallType;
    /**
     * Typed on the response type itself, since the body is handed over unchanged.
     */
    private final NetworkCallback<A> callback;
    private final RetrofitMd5Storage md5Storage;
    private final UserSessionManager userSessionManager;

    RetrofitRawCallbak(Retrofit retrofit,
                    UserSessionManager userSessionManager,
                    RetrofitMd5Storage md5Storage,
                    DataCallType dataCallType,
                    NetworkCallback<A> callback) {
        this.retrofit = retrofit;
        this.userSessionManager = userSessionManager;
        this.md5Storage = md5Storage;
        this.dataCallType = dataCallType;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<A> call, Response<A> response) {
        A body = response.body();
        Headers responseHeaders = response.headers();
        // Taken from headers for every status, so error responses can still update points and
        // level.
        String newUserPoints = responseHeaders.get("X-Member-Points");
        String newUserLevelId = responseHeaders.get("X-Member-Level");

        if(newUserPoints != null) {
            try {
                // Unparseable points are logged and skipped without touching the session.
                userSessionManager.updateUserPoints(Integer.parseInt(newUserPoints));
            } catch (NumberFormatException e) {
                Timber.d("Impossible to parse the returned points");
            }
        }

        if(newUserLevelId != null) {
            userSessionManager.updateUserCurrentLevel(newUserLevelId);
        }

        // Only 2xx counts as success here; 304 and error codes go to the else branch.
        if(response.isSuccessful()) {
            if(callback != null) {
                String jsonMd5 = responseHeaders.get("X-Json-MD5");
                // A synchronization callback gets the body, the MD5 (null if the header is absent)
                // and the data type. Other callbacks get the body, and the MD5 is then stored when
                // storage and a data type were supplied.
                if (callback instanceof SynchronizationDataNetworkCallback) {
                    ((SynchronizationDataNetworkCallback)callback).onSuccess(body, jsonMd5, dataCallType);
                } else {
                    callback.onSuccess(body);
                    if (md5Storage != null && dataCallType != null) {
                        md5Storage.storeJsonMd5(dataCallType, jsonMd5);
                    }
                }
            }
        } else {
            int responseCode = response.code();
            if(responseCode == 304) {
                // A 304 is dropped silently unless the callback is a DataNetworkCallback.
                if(callback != null && callback instanceof DataNetworkCallback) {
                    ((DataNetworkCallback)callback).onContentNotModified();
                }
            } else {
                ResponseBody errorBody = response.errorBody();
                String errorBodyString = "";
                try {
                    // Buffer the whole body and read a copy so the converter can still consume it
                    BufferedSource source = errorBody.source();
                    // An IO failure here leaves the logged body empty but does not stop error
                    // parsing.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();
                    errorBodyString = buffer.clone().readString(Charset.forName("UTF-8"));
                } catch (IOException e) {
                }
                Timber.d("Request to %s failed with code %d and body:\n%s", call.request().url(), responseCode, errorBodyString);

                Converter<ResponseBody, ApiError> converter = retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);
                com.jaldevan.balthazar.android.core.model.error.Error error = null;
                // Stays null when conversion or mapping fails, so the callback receives
                // onError(null).
                try {
                    ApiError apiError = converter.convert(errorBody);
                    error = new ApiErrorMapper().map(apiError);
                } catch (IOException | RuntimeException e) {
                    Timber.d(e, "Impossible to parse error body");
                }
                if(callback != null) {
                    callback.onError(error);
                }

                // Posted after onError, and only for 401; other error codes raise no event.
                if(responseCode == 401) {
                    //User token rejected; notify that the session expired
                    EventBus.getDefault().post(new TokenExpiredErrorEvent());
                }
            }
        }
    }

    @Override
    public void onFailure(Call<A> call, Throwable t) {
        // No response headers exist on this path, so points and level are not updated.
        Timber.d(t, "Request failed : %s", call.request().url());
        if(callback != null) {
            callback.onError(null);
        }
    }

}
