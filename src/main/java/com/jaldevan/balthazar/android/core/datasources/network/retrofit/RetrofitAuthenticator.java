package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiToken;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * On a 401 to a member request, gets a new member token with the refresh token and replays the
 * request once with it. Gives up (the 401 reaches the caller) when there is nothing to refresh or
 * the refresh fails.
 */
class RetrofitAuthenticator implements Authenticator {

    private static final String REFRESH_TOKEN_HEADER = "AdamMemberRefreshToken";

    private final RetrofitManager retrofitManager;
    private final UserSessionManager userSessionManager;

    RetrofitAuthenticator(RetrofitManager retrofitManager, UserSessionManager userSessionManager) {
        this.retrofitManager = retrofitManager;
        this.userSessionManager = userSessionManager;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        Request request = response.request();
        String rejectedToken = request.header(ApiKeyInterceptor.USER_TOKEN_HEADER);
        // Not a member request, already replayed, or the refresh call itself
        if (rejectedToken == null || response.priorResponse() != null
                || request.header(REFRESH_TOKEN_HEADER) != null) {
            return null;
        }
        synchronized (this) {
            User user = userSessionManager.getLoggedUser();
            if (user == null) {
                return null;
            }
            // Another call may have refreshed the token meanwhile
            if (!rejectedToken.equals(user.token()) && !TextUtils.isEmpty(user.token())) {
                return withToken(request, user.token());
            }
            if (TextUtils.isEmpty(user.refreshToken())) {
                return null;
            }
            retrofit2.Response<ApiToken> tokenResponse =
                    retrofitManager.loginService.refreshToken(user.refreshToken()).execute();
            ApiToken apiToken = tokenResponse.body();
            if (!tokenResponse.isSuccessful() || apiToken == null || TextUtils.isEmpty(apiToken.token)) {
                return null;
            }
            userSessionManager.updateUserToken(apiToken.token,
                    TextUtils.isEmpty(apiToken.refreshToken) ? user.refreshToken() : apiToken.refreshToken);
            return withToken(request, apiToken.token);
        }
    }

    private static Request withToken(Request request, String token) {
        return request.newBuilder().header(ApiKeyInterceptor.USER_TOKEN_HEADER, token).build();
    }
}
