/*
 * Forwards every analytics call to a fixed list of trackers, so callers talk to one object
 * whatever the number of backends. The single instance is created lazily under double-checked
 * locking, and its constructor fills the list with a Firebase tracker followed by a Crashlytics
 * tracker. Each of setUser, sendPage and sendAction walks that list in insertion order and hands
 * the same arguments to every non-null tracker. The list is private and only written in the
 * constructor, so later calls only read it.
 */
package com.jaldevan.balthazar.android.core.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsManager implements IAnalyticsManager {

    /**
     * Volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built manager.
     */
    private static volatile AnalyticsManager instance = null;

    private final List<IAnalyticsTracker> trackerList;

    /**
     * Only the context from the first successful call is used to build the trackers; later
     * callers' contexts are ignored.
     */
    public static AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager(context);
                }
            }
        }
        return instance;
    }

    private AnalyticsManager(Context context) {
        trackerList = new ArrayList<>();
        // Initialize tracker implementations
        trackerList.add(new FirebaseAnalyticsTracker(context));
        // Insertion order here is the dispatch order used by all three forwarding methods.
        trackerList.add(new CrashlyticsTracker());
    }

    @Override
    public void setUser(User user) {
        // Size is read once before the loop, which holds because the list never changes after
        // construction.
        int trackerListSize = trackerList.size();
        for (int i = 0; i < trackerListSize; i++) {
            IAnalyticsTracker tracker = trackerList.get(i);
            if (tracker != null) {
                tracker.setUser(user);
            }
        }
    }

    @Override
    public void sendPage(@NonNull AnalyticsPage page, String... pageNameParams) {
        int trackerListSize = trackerList.size();
        for (int i = 0; i < trackerListSize; i++) {
            IAnalyticsTracker tracker = trackerList.get(i);
            if (tracker != null) {
                tracker.sendPage(page, pageNameParams);
            }
        }
    }

    @Override
    public void sendAction(@NonNull AnalyticsAction action, Map<String, String> params) {
        int trackerListSize = trackerList.size();
        for (int i = 0; i < trackerListSize; i++) {
            IAnalyticsTracker tracker = trackerList.get(i);
            if (tracker != null) {
                tracker.sendAction(action, params);
            }
        }
    }

}
