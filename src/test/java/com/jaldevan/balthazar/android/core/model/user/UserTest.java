package com.jaldevan.balthazar.android.core.model.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;

public class UserTest {

    @Test
    public void newTokensKeepTheSessionState() {
        User user = User.create("m1", "t1", "r1", "a@b.c", "Sam", "Roe", null);
        user.setPoints(120);
        user.setProfilingSubmitted(true);
        UserProfile profile = UserProfile.create(Collections.singletonList(UserProfileField.create("wishedDomain", "Domain", "Law", "d1")));
        user.setUserProfile(profile);
        UserLevelInfos levels = UserLevelInfos.create(UserLevel.create("l1", "Beginner", 0, false), null);
        user.setUserLevelInfos(levels);

        User refreshed = User.create(user, "t2", "r2");
        assertEquals("t2", refreshed.token());
        assertEquals("r2", refreshed.refreshToken());
        assertEquals("m1", refreshed.memberId());
        assertEquals(120, refreshed.points());
        assertTrue(refreshed.isProfilingSubmitted());
        assertSame(profile, refreshed.userProfile());
        assertSame(levels, refreshed.userLevelInfos());
    }
}
