/*
 * Declares Retrofit calls that read member data: a member by id, profile fields, member levels and
 * goals. Only listGoals sends an X-Json-MD5 value, and its ApiGoal list is what FileContentStorage
 * caches as goals.json.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit.services;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiGoal;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMemberLevel;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiProfileField;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface UserService {

    /********************************************************************************************************************/
    //                                  USER
    /********************************************************************************************************************/
    @GET("/members/{id}")
    Call<ApiMember> getMember(@Path("id") final String userId);

    /**
     * Takes no id or token argument and returns the profile as a list of ApiProfileField entries
     * rather than a single object.
     */
    @GET("/profile")
    Call<List<ApiProfileField>> getProfile();

    @GET("/memberLevels")
    Call<List<ApiMemberLevel>> listMemberLevels();

    @GET("/goals")
    Call<List<ApiGoal>> listGoals(@Header("X-Json-MD5") final String lastMd5);


}
