package com.jaldevan.balthazar.android.core.datasources.analytics;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.user.User;

import java.util.Map;

/**
 * Sends the logged user, screen views and user actions to analytics.
 */
public interface IAnalyticsManager {

    void setUser(User user);

    void sendPage(@NonNull AnalyticsPage page, String... pageNameParams);

    void sendAction(@NonNull AnalyticsAction action, Map<String, String> params);
}
