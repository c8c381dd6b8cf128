/*
 * OkHttp interceptor that rewrites each outgoing request to carry the app's basic-auth
 * Authorization header and a JSON Accept header. It also adds the user token header when a
 * logged-in user has a non-empty token. The user is read from UserSessionManager on each request,
 * so a login or logout applies to the next call.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiKeyInterceptor implements Interceptor {

    public static final String USER_TOKEN_HEADER = "AdamMemberToken";

    private final UserSessionManager userSessionManager;

	ApiKeyInterceptor(UserSessionManager userSessionManager) {
        this.userSessionManager = userSessionManager;
	}

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // header() replaces any existing value of the same name instead of adding a second one;
        // method and body are carried over unchanged.
        Request.Builder requestBuilder = original.newBuilder()
                .header("Authorization", "Basic " + RetrofitManager.APP_BASIC_AUTH)
                .header("Accept", "application/json")
                .method(original.method(), original.body());
        User loggedUser = userSessionManager.getLoggedUser();
        // Requests with no user or an empty token carry only the app-level credentials.
        if(loggedUser != null && !TextUtils.isEmpty(loggedUser.token())) {
            requestBuilder.header(USER_TOKEN_HEADER, loggedUser.token());
        }
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
