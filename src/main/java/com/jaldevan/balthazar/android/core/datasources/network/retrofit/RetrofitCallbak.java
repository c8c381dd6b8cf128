/*
 * Retrofit callback that turns one HTTP response into calls on a NetworkCallback, mapping the body
 * from type A to model M. On every response it first copies the member points and level headers
 * into the user session. A success is mapped and delivered along with its X-Json-MD5 header. A 304
 * becomes onContentNotModified for data callbacks. Any other code is parsed into a domain error,
 * and a 401 also posts a token-expired event. Transport failures become onError(null).
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import com.jaldevan.balthazar.android.core.datasources.events.TokenExpiredErrorEvent;
import com.jaldevan.balthazar.android.core.datasources.network.DataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.SynchronizationDataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.entities.errors.ApiError;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiErrorMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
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

class RetrofitCallbak<A, M> implements Callback<A> {

    private final Retrofit retrofit;
    private final DataCallType dataCallType;
    private final NetworkCallback<M> callback;
    /**
     * May be null; successful responses are then delivered as onSuccess(null).
     */
    private final Mapper<A, M> mapper;
    /**
     * May be null, in which case non-synchronization callbacks get no MD5 stored.
     */
    private final RetrofitMd5Storage md5Storage;
    private final UserSessionManager userSessionManager;

    RetrofitCallbak(Retrofit retrofit,
                    UserSessionManager userSessionManager,
                    RetrofitMd5Storage md5Storage,
                    DataCallType dataCallType,
                    NetworkCallback<M> callback,
                    Mapper<A, M> mapper) {
        this.retrofit = retrofit;
        this.userSessionManager = userSessionManager;
        this.md5Storage = md5Storage;
        this.dataCallType = dataCallType;
        this.callback = callback;
        this.mapper = mapper;
    }

    @Override
    public void onResponse(Call<A> call, Response<A> response) {
        A body = response.body();
        Headers responseHeaders = response.headers();
        // Read before checking the status, so points and level updates apply to error responses
        // too.
        String newUserPoints = responseHeaders.get("X-Member-Points");
        String newUserLevelId = responseHeaders.get("X-Member-Level");

        if(newUserPoints != null) {
            try {
                // A non-numeric value such as "12a" is logged and ignored, leaving the stored
                // points unchanged.
                userSessionManager.updateUserPoints(Integer.parseInt(newUserPoints));
            } catch (NumberFormatException e) {
                Timber.d("Impossible to parse the returned points");
            }
        }

        if(newUserLevelId != null) {
            userSessionManager.updateUserCurrentLevel(newUserLevelId);
        }

        // isSuccessful is true only for 2xx codes, so a 304 reaches the else branch.
        if(response.isSuccessful()) {
            if(callback != null) {
                M mappedBody;
                if(mapper == null) {
                    mappedBody = null;
                } else {
                    // Mapping exceptions are swallowed: the callback still gets onSuccess, but
                    // with null.
                    try {
                        mappedBody = mapper.map(body);
                    } catch (Exception e) {
                        Timber.w(e, "Error mapping object");
                        mappedBody = null;
                    }
                }

                // Null when the server omits the header.
                String jsonMd5 = responseHeaders.get("X-Json-MD5");
                // Synchronization callbacks receive the MD5 and data type and handle them
                // themselves. For other callbacks the MD5 is stored here, after onSuccess returns.
                if (callback instanceof SynchronizationDataNetworkCallback) {
                    ((SynchronizationDataNetworkCallback)callback).onSuccess(mappedBody, jsonMd5, dataCallType);
                } else {
                    callback.onSuccess(mappedBody);
                    if (md5Storage != null && dataCallType != null) {
                        md5Storage.storeJsonMd5(dataCallType, jsonMd5);
                    }
                }
            }
        } else {
            int responseCode = response.code();
            if(responseCode == 304) {
                // Callbacks that are not DataNetworkCallback get no notification at all for a 304.
                if(callback != null && callback instanceof DataNetworkCallback) {
                    ((DataNetworkCallback)callback).onContentNotModified();
                }
            } else {
                ResponseBody errorBody = response.errorBody();
                String errorBodyString = "";
                try {
                    // Buffer the whole body and read a copy so the converter can still consume it
                    BufferedSource source = errorBody.source();
                    // If buffering fails, the log line shows an empty body and parsing still goes
                    // ahead.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();
                    errorBodyString = buffer.clone().readString(Charset.forName("UTF-8"));
                } catch (IOException e) {
                }
                Timber.d("Request to %s failed with code %d and body:\n%s", call.request().url(), responseCode, errorBodyString);

                // Parses the error body with the Retrofit instance's registered converter for
                // ApiError.
                Converter<ResponseBody, ApiError> converter = retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);
                com.jaldevan.balthazar.android.core.model.error.Error error = null;
                try {
                    ApiError apiError = converter.convert(errorBody);
                    error = new ApiErrorMapper().map(apiError);
                } catch (IOException | RuntimeException e) {
                    Timber.d(e, "Impossible to parse error body");
                }
                // onError runs before the 401 event is posted, so listeners see the error first.
                if(callback != null) {
                    callback.onError(error);
                }

                if(responseCode == 401) {
                    //User token rejected; notify that the session expired
                    EventBus.getDefault().post(new TokenExpiredErrorEvent());
                }
            }
        }
    }

    @Override
    public void onFailure(Call<A> call, Throwable t) {
        // Reached when no usable HTTP response exists, so no headers are read and the session is
        // left as it was.
        Timber.d(t, "Request failed : %s", call.request().url());
        if(callback != null) {
            callback.onError(null);
        }
    }

}
