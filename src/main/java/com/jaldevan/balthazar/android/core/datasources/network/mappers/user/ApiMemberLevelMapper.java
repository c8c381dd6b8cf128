/*
 * Converts an ApiMemberLevel into a UserLevel, copying id and name and defaulting the two optional
 * values; a null level gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.user;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMemberLevel;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;

/**
 * Member level from API to model. Missing points count as 0, a missing sync flag as false.
 */
public class ApiMemberLevelMapper implements Mapper<ApiMemberLevel, UserLevel> {

    @Override
    public UserLevel map(ApiMemberLevel model) {
        UserLevel userLevel;
        if (model == null) {
            userLevel = null;
        } else {
            // Both defaults are tested before unboxing, so a level with minimumPoints or
            // syncContent missing maps without a NullPointerException.
            userLevel = UserLevel.create(
                    model.id,
                    model.name,
                    model.minimumPoints == null ? 0 : model.minimumPoints,
                    model.syncContent != null && model.syncContent
            );
        }
        return userLevel;
    }
}
