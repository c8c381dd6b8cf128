/*
 * Builds the model User from a login or sign-up reply, combining the member's id, email, names and
 * parsed birth date with the reply's token pair.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiUser;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

/**
 * The member and its tokens, as answered by login and sign-up. A reply without member gives null.
 */
public class ApiUserMapper implements Mapper<ApiUser, User> {

    @Override
    public User map(ApiUser model) {
        User user;
        if (model == null || model.member == null) {
            user = null;
        } else {
            ApiMember member = model.member;
            user = User.create(member.id, model.token, model.refreshToken, member.email, member.firstname,
                    member.lastname, ISO8601DateFormatter.parseISOString(member.birthdate));
            // points is nullable; when it is absent, setPoints is skipped and the User keeps the
            // points that User.create gave it.
            if (member.points != null) {
                user.setPoints(member.points);
            }
        }
        return user;
    }
}
