/*
 * Reduces an ApiMember to UserInfos holding its points and level; a null member gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.user;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserInfos;

/**
 * The member's points (0 when missing) and current level id.
 */
public class ApiMemberMapper implements Mapper<ApiMember, UserInfos> {

    @Override
    public UserInfos map(ApiMember model) {
        // memberLevel is passed on unchanged, so a member without a level yields UserInfos with a
        // null level.
        return model == null ? null : UserInfos.create(model.points == null ? 0 : model.points, model.memberLevel);
    }
}
