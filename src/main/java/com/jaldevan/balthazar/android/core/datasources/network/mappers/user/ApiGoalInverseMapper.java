/*
 * Builds the ApiGoal sent to the network from a UserGoal, copying only title and points; null in
 * gives null out.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.user;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiGoal;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;

/**
 * This is the reverse of ApiGoalMapper.
 */
public class ApiGoalInverseMapper implements Mapper<UserGoal, ApiGoal> {

    @Override
    public ApiGoal map(UserGoal model) {
        ApiGoal apiGoal;
        if (model == null) {
            apiGoal = null;
        } else {
            // A fresh ApiGoal per call, so the returned object is never shared with an earlier
            // mapping.
            apiGoal = new ApiGoal();
            apiGoal.title = model.title();
            apiGoal.points = model.points();
        }
        return apiGoal;
    }
}
