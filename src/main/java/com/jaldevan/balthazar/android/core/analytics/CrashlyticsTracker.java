/*
 * Feeds Crashlytics from analytics calls: the user's member id and email become the report
 * identity, and each page and action is written to the Crashlytics log, with the last page also
 * kept as a custom key.
 */
package com.jaldevan.balthazar.android.core.analytics;

import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.model.user.User;

import java.util.Map;

/**
 * Ties crash reports to the logged member and leaves the visited pages and actions as breadcrumbs.
 */
class CrashlyticsTracker implements IAnalyticsTracker {

    @Override
    public void setUser(User user) {
        // A null user (logout) clears the identity.
        Crashlytics.setUserIdentifier(user == null ? null : user.memberId());
        Crashlytics.setUserEmail(user == null ? null : user.email());
    }

    @Override
    public void sendPage(@NonNull AnalyticsPage page, String... pageNameParams) {
        // Page names are format patterns: a pattern "Course %s" with params {"A"} becomes "Course
        // A"; with no params the pattern is used as is.
        String pageName = page.pageName();
        if (pageNameParams != null && pageNameParams.length > 0) {
            try {
                pageName = String.format(pageName, (Object[]) pageNameParams);
            } catch (Exception e) {
                // Any format exception falls back to the raw pattern, so a bad pattern or a
                // missing param does not break the call.
                pageName = page.pageName();
            }
        }
        // Overwritten on each page, so a crash report shows only the latest page.
        Crashlytics.setString("lastPage", pageName);
        Crashlytics.log("Page: " + pageName);
    }

    @Override
    public void sendAction(@NonNull AnalyticsAction action, Map<String, String> params) {
        // A null params map adds nothing; otherwise the map's toString follows the action name.
        Crashlytics.log("Action: " + action.actionName() + (params == null ? "" : " " + params));
    }
}
