/*
 * Declares the Retrofit calls for authentication and onboarding. These cover local, Facebook and
 * Google login returning an ApiUser, registration, password reset, token refresh and logout. They
 * also fetch the sign-up and profiling forms, submit profiling answers and load the app
 * configuration. Third-party tokens and the refresh token travel in request headers rather than in
 * the body. Registration and profiling submissions send free-form maps that the caller builds
 * itself.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit.services;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.login.ApiForgotPasswordRequest;
import com.jaldevan.balthazar.android.core.datasources.network.entities.login.ApiLoginRequest;
import com.jaldevan.balthazar.android.core.datasources.network.entities.others.ApiAppConfigurations;
import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiToken;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiUser;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LoginService {

    String PROFILING_FORM_TYPE = "registration";

    /********************************************************************************************************************/
    //                                  USER
    /********************************************************************************************************************/

    @POST("/auth/local")
    Call<ApiUser> login(@Body final ApiLoginRequest apiLoginRequest);

    /**
     * Registration takes an untyped map as the JSON body, so the map's keys must be the exact
     * field names the register endpoint reads.
     */
    @POST("/auth/local/register")
    Call<ApiUser> registerLocal(@Body final Map<String, Object> lifecardReservationMap);

    @POST("/forgot")
    Call<Void> postForgotPassword(@Body final ApiForgotPasswordRequest apiForgotPasswordRequest);

    /**
     * The Facebook app id goes into the path and the Facebook access token into an access_token
     * header; Google login below reuses that header name for its ID token.
     */
    @GET("/auth/facebook-strategy-token/{facebookAppId}")
    Call<ApiUser> loginFacebook(@Path("facebookAppId") final String facebookAppId, @Header("access_token") final String facebookAccessToken);

    @GET("/auth/google-id-token")
    Call<ApiUser> loginGoogle(@Header("access_token") final String googleIdToken);

    /**
     * Sends the refresh token in the AdamMemberRefreshToken header and receives an ApiToken in
     * return.
     */
    @GET("/refresh-token")
    Call<ApiToken> refreshToken(@Header("AdamMemberRefreshToken") String refreshToken);

    @GET("/logout")
    Call<Void> logout();

     /********************************************************************************************************************/
    //                                  FORM
    /********************************************************************************************************************/

    @GET("/signup-form")
    Call<List<ApiFormField>> getSignUpForm();

    /**
     * The query string is fixed in the annotation, so this call always asks for profilings of type
     * "registration".
     */
    @GET("/profilings?profilingType="+PROFILING_FORM_TYPE)
    Call<List<ApiForm>> getProfilingForm();

    /**
     * Relative path resolved against the base URL, unlike the slash-prefixed paths around it; the
     * member token is passed explicitly in AdamMemberToken, and the contentModel filter is fixed
     * to profiling.
     */
    @GET("progressions?contentModel=profiling")
    Call<List<ApiProgression>> getProfilingProgressionList(@Header("AdamMemberToken") String token);

    @POST("/updateMemberProfiling")
    Call<Void> submitProfilingForm(@Body final Map<String, Object> profilingReservationMap);

    @GET("/appconfigurations")
    Call<ApiAppConfigurations> appConfigurations();


}
