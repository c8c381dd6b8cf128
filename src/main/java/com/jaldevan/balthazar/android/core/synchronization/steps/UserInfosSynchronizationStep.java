/*
 * Gathers a user's goals, levels, profile and infos through up to four network requests and
 * commits them on save. startStep sets a countdown and fires the requests; each successful answer
 * is kept in a field and decrements the countdown, reporting progress, and the last one reports
 * the step completed, while any error reports failure. saveStep then pushes the collected data
 * into the user session and, when a new goal list arrived, stores it along with its cache entry.
 * Static callback classes hold the step only weakly.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.SynchronizationDataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserInfos;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class UserInfosSynchronizationStep extends BaseSynchronizationStep implements ISynchronizationStep {

    private static final String LOG_TAG = UserInfosSynchronizationStep.class.getSimpleName();

    /**
     * One per request fired in startStep (goals, levels, profile, infos); both the countdown and
     * the progress percentage are based on it.
     */
    private static final int API_CALL_COUNT = 4;

    private final NetworkManager networkManager;
    private final IStaticContentManager staticContentManager;
    private final UserSessionManager userSessionManager;

    /**
     * True only after a full goal list arrived; reset to false by an error or a not-modified
     * answer. saveStep stores goalList, goalListMd5 and goalListDataCallType only while it is
     * true.
     */
    private boolean hasGoalListChanged;
    private List<UserGoal> goalList;
    private String goalListMd5;
    private DataCallType goalListDataCallType;
    private List<UserLevel> userLevelList;
    private UserInfos userInfos;
    private UserProfile userProfile;
    /**
     * Requests still outstanding; reset to API_CALL_COUNT at each start and decremented only by
     * answers that succeed or report no change, never by errors.
     */
    private int apiCallCount;

    public UserInfosSynchronizationStep(SynchronizationStepListener listener,
                                        final NetworkManager networkManager,
                                        final IStaticContentManager staticContentManager,
                                        final UserSessionManager userSessionManager) {
        super(listener);
        this.networkManager = networkManager;
        this.staticContentManager = staticContentManager;
        this.userSessionManager = userSessionManager;
    }

    /*********************************************************************************************/
    /*** ISynchronizationStep                                                                  ***/
    /*********************************************************************************************/

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        // The counter is reset before any request is made, so every answer, however early it
        // comes, decrements the fresh count of four.
        this.apiCallCount = API_CALL_COUNT;
        networkManager.getUserGoalList(new UserGoalsNetworkCallback(this));
        networkManager.getUserLevelList(new UserLevelsNetworkCallback(this));
        networkManager.getUserProfile(new UserProfileNetworkCallback(this));
        // Without a logged user the infos request is skipped and counted as done at once, so the
        // countdown can still reach zero; userInfos is then not set by this run.
        User user = userSessionManager.getLoggedUser();
        if (user != null) {
            networkManager.getUserInfos(user.memberId(), new UserInfosNetworkCallback(this));
        } else {
            onApiCallCompleted();
        }
    }

    @Override
    void dispatchStepCompleted() {
        log(LOG_TAG, "dispatchStepCompleted");
        super.dispatchStepCompleted();
    }

    @Override
    void dispatchStepFailed() {
        log(LOG_TAG, "dispatchStepFailed");
        super.dispatchStepFailed();
    }

    @Override
    public void saveStep() {
        log(LOG_TAG, "saveStep");
        // Passes whatever the answers left in the fields, so a value not retrieved in this run is
        // whatever an earlier run on this instance stored, or null on a first run.
        userSessionManager.updateUserInfos(userInfos, userLevelList, userProfile);
        if (hasGoalListChanged) {
            staticContentManager.storeGoalList(goalList);
            // The goal list and its cache entry are written together, and only after a full goal
            // list was received.
            networkManager.storeContentCache(goalListMd5, goalListDataCallType);
        }
    }

    /*********************************************************************************************/
    /*** Async callbacks                                                                       ***/
    /*********************************************************************************************/

    private void onApiCallCompleted() {
        // Progress is the share of finished calls: after the first answer (4 - 3) * 100 / 4 = 25,
        // then 50, 75, and 100 on the last, which also reports completion.
        apiCallCount--;
        int progressPercent = (API_CALL_COUNT - apiCallCount) * 100 / API_CALL_COUNT;
        dispatchProgressChanged(progressPercent);
        if (apiCallCount == 0) {
            dispatchStepCompleted();
        }
    }

    /**
     * The counter is not touched on failure, so after an error the countdown cannot reach zero and
     * completion is not reported; each further error reports failure again.
     */
    private void onApiCallFailed() {
        dispatchStepFailed();
    }

    /**
     * The MD5 and call type are kept for saveStep, which hands them to storeContentCache together
     * with the list.
     */
    private void onGoalListRetrieved(final List<UserGoal> goalList, String jsonMd5, DataCallType dataCallType) {
        this.hasGoalListChanged = true;
        this.goalList = goalList;
        this.goalListMd5 = jsonMd5;
        this.goalListDataCallType = dataCallType;
        onApiCallCompleted();
    }

    private void onGoalListError(final Error error) {
        hasGoalListChanged = false;
        onApiCallFailed();
    }

    /**
     * A not-modified answer counts as a finished call but keeps saveStep from overwriting the
     * stored goals.
     */
    private void onGoalListNotModified() {
        hasGoalListChanged = false;
        onApiCallCompleted();
    }

    private void onUserLevelListRetrieved(final List<UserLevel> userLevelList) {
        this.userLevelList = userLevelList;
        onApiCallCompleted();
    }

    private void onUserLevelListError(final Error error) {
        onApiCallFailed();
    }

    private void onUserInfosRetrieved(final UserInfos userInfos) {
        this.userInfos = userInfos;
        onApiCallCompleted();
    }

    private void onUserInfosError(final Error error) {
        onApiCallFailed();
    }

    private void onUserProfileRetrieved(final UserProfile userProfile) {
        this.userProfile = userProfile;
        onApiCallCompleted();
    }

    private void onUserProfileError(final Error error) {
        onApiCallFailed();
    }

    /*********************************************************************************************/
    /*** Async callbacks classes, to avoid memory leaks                                        ***/
    /*********************************************************************************************/

    private static class UserGoalsNetworkCallback implements SynchronizationDataNetworkCallback<List<UserGoal>> {

        /**
         * Holding the step through a WeakReference keeps a pending request from keeping the step
         * alive; if the step was collected, the callback drops the answer. All four callback
         * classes follow this pattern.
         */
        private final WeakReference<UserInfosSynchronizationStep> callerWeak;

        private UserGoalsNetworkCallback(final UserInfosSynchronizationStep caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        /**
         * The single-argument success forwards with null MD5 and call type, so it is handled as a
         * changed goal list whose cache entry is stored with nulls.
         */
        @Override
        public void onSuccess(List<UserGoal> response) {
            // Rebounce to synchronization response
            onSuccess(response, null, null);
        }

        @Override
        public void onContentNotModified() {
            final UserInfosSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onGoalListNotModified();
            }
        }

        @Override
        public void onSuccess(List<UserGoal> response, String jsonMd5, DataCallType dataCallType) {
            final UserInfosSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onGoalListRetrieved(response, jsonMd5, dataCallType);
            }
        }

        @Override
        public void onError(final Error error) {
            final UserInfosSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onGoalListError(error);
            }
        }

    }

    /**
     * A plain NetworkCallback with no not-modified path, so each success sets userLevelList.
     */
    private static class UserLevelsNetworkCallback implements NetworkCallback<List<UserLevel>> {

        private final WeakReference<UserInfosSynchronizationStep> callerWeak;

        private UserLevelsNetworkCallback(final UserInfosSynchronizationStep caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onSuccess(final List<UserLevel> response) {
            final UserInfosSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onUserLevelListRetrieved(response);
            }
        }

        @Override
        public void onError(final Error error) {
            final UserInfosSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onUserLevelListError(error);
            }
        }

    }

    /**
     * Created only when a user is logged in; its answer fills userInfos.
     */
    private static class UserInfosNetworkCallback implements NetworkCallback<UserInfos> {

        private final WeakReference<UserInfosSynchronizationStep> callerWeak;

        private UserInfosNetworkCallback(final UserInfosSynchronizationStep caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onSuccess(final UserInfos response) {
            final UserInfosSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onUserInfosRetrieved(response);
            }
        }

        @Override
        public void onError(final Error error) {
            final UserInfosSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onUserInfosError(error);
            }
        }

    }

    private static class UserProfileNetworkCallback implements NetworkCallback<UserProfile> {

        private final WeakReference<UserInfosSynchronizationStep> callerWeak;

        private UserProfileNetworkCallback(final UserInfosSynchronizationStep caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onSuccess(final UserProfile response) {
            final UserInfosSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onUserProfileRetrieved(response);
            }
        }

        @Override
        public void onError(final Error error) {
            final UserInfosSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onUserProfileError(error);
            }
        }

    }

}
