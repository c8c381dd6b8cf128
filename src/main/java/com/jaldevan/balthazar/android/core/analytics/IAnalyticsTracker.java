package com.jaldevan.balthazar.android.core.analytics;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.model.user.User;

import java.util.Map;

/**
 * One analytics back end fed by AnalyticsManager. A null user means logout.
 */
interface IAnalyticsTracker {

    void setUser(User user);

    void sendPage(@NonNull AnalyticsPage page, String... pageNameParams);

    void sendAction(@NonNull AnalyticsAction action, Map<String, String> params);
}
