/*
 * Converts an ApiGoal into a UserGoal, with a null goal giving null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.user;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiGoal;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;

/**
 * Goal from API to model; missing points count as 0.
 */
public class ApiGoalMapper implements Mapper<ApiGoal, UserGoal> {

    @Override
    public UserGoal map(ApiGoal model) {
        // The null check on points comes first, so a goal sent without points cannot throw on
        // unboxing.
        return model == null ? null : UserGoal.create(model.title, model.points == null ? 0 : model.points);
    }
}
