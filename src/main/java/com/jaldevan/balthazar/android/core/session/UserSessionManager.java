/*
 * Holds the single logged-in User in memory and mirrors every change to disk through
 * FileContentStorage. Each restore or save with a user present also pushes that user to the
 * analytics manager, BalthazarBatchService and AppsFlyer. Logout clears the stored user and resets
 * the BalthazarBatchService properties. updateUserInfos sorts the server's level list by required
 * points to choose the current and next levels. updateUserCurrentLevel later promotes the user to
 * that stored next level and posts a UserLevelUpEvent on the default EventBus.
 */
package com.jaldevan.balthazar.android.core.session;

import android.support.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.events.UserLevelUpEvent;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;
import com.jaldevan.balthazar.android.core.gcm.BalthazarBatchService;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserInfos;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserLevelInfos;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserSessionManager {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile UserSessionManager instance = null;

    private final FileContentStorage contentStorage;
    private final IAnalyticsManager analyticsManager;
    private User loggedUser;

    /**
     * Private so instances come only from getInstance; restoring from disk here lets the first
     * caller see a previously saved session.
     */
    private UserSessionManager(FileContentStorage contentStorage, IAnalyticsManager analyticsManager) {
        this.contentStorage = contentStorage;
        this.analyticsManager = analyticsManager;

        //try to restore logged user
        readLoggedUserFromDisk();
    }

    /**
     * Only the first call's storage and analytics arguments are used; later calls return the
     * existing instance and ignore theirs.
     */
    public static UserSessionManager getInstance(FileContentStorage contentStorage, IAnalyticsManager analyticsManager) {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager(contentStorage, analyticsManager);
                }
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return (loggedUser != null);
    }

    public User getLoggedUser() {
        return loggedUser;
    }

    /**
     * Passing null writes null to storage and skips the tracking updates, but unlike logout it
     * does not reset the BalthazarBatchService properties.
     */
    public void login(User user) {
        loggedUser = user;
        writeLoggedUserToDisk();
    }

    public void logout() {
        loggedUser = null;
        deleteLoggedUserFromDisk();
    }

    private void readLoggedUserFromDisk() {
        loggedUser = contentStorage.readLoggedUser();
        if (loggedUser != null) {
            analyticsManager.setUser(loggedUser);
            BalthazarBatchService.setUserProperties(loggedUser);
            AppsFlyerLib.getInstance().setCustomerUserId(loggedUser.memberId());
        }
    }

    /**
     * Called after every in-memory change so the disk copy stays in step; the three tracking calls
     * repeat on each save.
     */
    private void writeLoggedUserToDisk() {
        contentStorage.writeLoggedUser(loggedUser);
        if (loggedUser != null) {
            analyticsManager.setUser(loggedUser);
            BalthazarBatchService.setUserProperties(loggedUser);
            AppsFlyerLib.getInstance().setCustomerUserId(loggedUser.memberId());
        }
    }

    /**
     * Only storage and BalthazarBatchService are reset here; the analytics user and AppsFlyer
     * customer id are left as they were.
     */
    private void deleteLoggedUserFromDisk() {
        contentStorage.deleteLoggedUser();
        BalthazarBatchService.resetUserProperties();
    }

    public boolean isProfilingSubmitted() {
        // Returns false when nobody is logged in instead of dereferencing null.
        return (loggedUser == null) ? false : loggedUser.isProfilingSubmitted();
    }

    /**
     * Precondition: a user must be logged in, because loggedUser is used here without a null
     * check.
     */
    public void setProfilingSubmitted() {
        loggedUser.setProfilingSubmitted(true);
        writeLoggedUserToDisk();
    }

    public void updateUserInfos(UserInfos userInfos, List<UserLevel> userLevelList, UserProfile userProfile) {
        // Nothing happens when nobody is logged in or userInfos is null; userProfile is passed on
        // as given.
        if (loggedUser != null && userInfos != null) {
            int currentUserPoints = userInfos.currentPoints();
            loggedUser.setPoints(currentUserPoints);
            // Level infos are rebuilt from the server's current level id, and the list passed in
            // is sorted in place.
            loggedUser.setUserLevelInfos(createUserLevelInfos(userInfos.currentLevelId(), userLevelList));
            loggedUser.setUserProfile(userProfile);
            writeLoggedUserToDisk();
        }
    }

    public void updateUserPoints(int newPointsTotal) {
        if (loggedUser != null) {
            loggedUser.setPoints(newPointsTotal);
            writeLoggedUserToDisk();
        }
    }

    public void updateUserCurrentLevel(String newUserLevelId) {
        // A call without a logged user, or with a null or empty level id, is ignored.
        if (loggedUser != null && !TextUtils.isEmpty(newUserLevelId)) {
            String currentUserLevelId = null;
            UserLevelInfos userLevelInfos = loggedUser.userLevelInfos();
            if (userLevelInfos != null) {
                UserLevel currentUserLevel = userLevelInfos.currentLevel();
                if (currentUserLevel != null) {
                    currentUserLevelId = currentUserLevel.id();
                }
            }
            // Any id that differs from the stored current level, including the case where no
            // current level is stored, counts as a level-up. Without stored level infos there is
            // no next level to move to.
            if (!newUserLevelId.equals(currentUserLevelId) && userLevelInfos != null) {
                //user has changed his level
                //update user info
                UserLevel nextLevel = userLevelInfos.nextLevel();
                // The new id is never looked up: the user moves to the next level that was
                // computed earlier, and the new infos have no next level until updateUserInfos
                // runs again. Example: current L1, next L2, new id L2 gives current L2 and next
                // null; a later call with L3 then finds no next level and does nothing.
                if (nextLevel != null) {
                    String nextLevelTitle = nextLevel.title();
                    boolean syncContent = nextLevel.syncContent();
                    loggedUser.setUserLevelInfos(UserLevelInfos.create(nextLevel, null));
                    // Saved before the event is posted, so the stored session already holds the
                    // new level.
                    writeLoggedUserToDisk();
                    //send event bus to notify user
                    EventBus.getDefault().post(new UserLevelUpEvent(nextLevelTitle, syncContent));
                }
            }
        }
    }

    public void updateUserToken(String newToken, String newRefreshToken) {
        if (loggedUser != null) {
            // The new User is built from the old one plus the new tokens, and it replaces
            // loggedUser before the save.
            loggedUser = User.create(loggedUser, newToken, newRefreshToken);
            writeLoggedUserToDisk();
        }
    }

    /**
     * Always returns an infos object. Both levels are null when the list or the id is missing, or
     * when the id is not in the list; next is null when the current level is the last one.
     */
    @NonNull
    private static UserLevelInfos createUserLevelInfos(String currentUserLevelId, List<UserLevel> userLevelList) {
        //sort the list by points and find current level and next level
        UserLevel currentLevel = null;
        UserLevel nextLevel = null;
        if (userLevelList != null && !TextUtils.isEmpty(currentUserLevelId)) {
            //sort levels
            Collections.sort(userLevelList, new Comparator<UserLevel>() {
                @Override
                public int compare(UserLevel lhs, UserLevel rhs) {
                    // Null entries sort first. Subtracting pointsRequired assumes differences that
                    // fit in an int. Example: levels needing 500, 0 and 200 sort to 0, 200, 500.
                    return (lhs == null) ? -1 :
                            (rhs == null) ? 1 : lhs.pointsRequired() - rhs.pointsRequired();
                }
            });
            //find current level in the list
            int userLevelListSize = userLevelList.size();
            UserLevel userLevel;
            for (int i = 0; i < userLevelListSize; i++) {
                userLevel = userLevelList.get(i);
                if (userLevel != null && currentUserLevelId.equals(userLevel.id())) {
                    //user level has been found !
                    currentLevel = userLevel;
                    //find next level
                    if (i + 1 < userLevelListSize) {
                        // The next level is simply the following entry in sorted order, so a
                        // current level at 200 points gives the one at 500.
                        nextLevel = userLevelList.get(i + 1);
                    }
                    break;
                }
            }
        }
        return UserLevelInfos.create(currentLevel, nextLevel);
    }

}
