/*
 * Maps the app's analytics calls onto Firebase Analytics and copies AppsFlyer install attribution
 * into Firebase user properties. The constructor tags the Firebase user with the AppsFlyer UID and
 * registers a listener whose callback later sets mediaSource and campaign. On login, setUser
 * writes identity and profile fields as user properties and records each name in
 * userPropertiesSet, so a later logout call can null out exactly those names. sendPage logs every
 * page as a "screenView" event, while sendAction logs an event named after the action.
 */
package com.jaldevan.balthazar.android.core.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.core.utils.UserProfileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FirebaseAnalyticsTracker implements IAnalyticsTracker {

    private final FirebaseAnalytics tracker;
    /**
     * Names of user properties written by setUser, kept so logout can clear them; appsflyerId,
     * mediaSource and campaign are never added, so they survive a logout.
     */
    private final List<String> userPropertiesSet;

    FirebaseAnalyticsTracker (Context context) {
        tracker = FirebaseAnalytics.getInstance(context);
        userPropertiesSet = new ArrayList<>();
        // Set once per tracker instance and not recorded in userPropertiesSet, so setUser(null)
        // leaves it in place.
        tracker.setUserProperty("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        AppsFlyerLib.getInstance().registerConversionListener(context, new FirebaseAppsFlyerConversionListener());
    }

    @Override
    public void setUser(User user) {
        if (user == null) {
            // User logged out
            int userPropertiesSetSize = userPropertiesSet.size();
            for (int i = 0; i < userPropertiesSetSize; i++) {
                // Writing null for a name removes that property from the Firebase user.
                tracker.setUserProperty(userPropertiesSet.get(i), null);
            }
            // Emptied after clearing so the next logout does not re-null names from an earlier
            // session.
            userPropertiesSet.clear();
            tracker.setUserId(null);
        } else {
            // User logged in
            // Main user identifier
            String memberId = user.memberId();
            tracker.setUserId(memberId);
            // The member ID is both the Firebase user ID and an ordinary user property, so both
            // are reset on logout.
            tracker.setUserProperty("memberId",  memberId);
            userPropertiesSet.add("memberId");
            // Email
            tracker.setUserProperty("email", user.email());
            userPropertiesSet.add("email");
            // Birthdate
            final Date birthdate = user.birthdate();
            if (birthdate != null) {
                tracker.setUserProperty("birthdate", ISO8601DateFormatter.formatDate(birthdate));
                userPropertiesSet.add("birthdate");
            }
            //Additional profile items
            UserProfile userProfile = user.userProfile();
            if (userProfile != null) {
                List<UserProfileField> userProfileFieldList = userProfile.profileItemList();
                if (userProfileFieldList != null) {
                    for (int i = 0; i < userProfileFieldList.size(); i++) {
                        UserProfileField userProfileField = userProfileFieldList.get(i);
                        Object value = userProfileField.value();
                        // String values are written unchecked, while List values must yield a
                        // non-empty name and joined string; values of any other type are skipped.
                        if (value instanceof String) {
                            String fieldName = userProfileField.name();
                            tracker.setUserProperty(fieldName, (String)value);
                            userPropertiesSet.add(fieldName);
                        } else if (value instanceof List) {
                            String fieldName = userProfileField.name();
                            // List elements are joined into one string with ", " as separator,
                            // because a user property holds a single string.
                            String valueAsString = UserProfileUtils.getStringValueForList((List) value, ", ");
                            if (!TextUtils.isEmpty(fieldName) && !TextUtils.isEmpty(valueAsString)) {
                                tracker.setUserProperty(fieldName, valueAsString);
                                userPropertiesSet.add(fieldName);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void sendPage(@NonNull AnalyticsPage page, String... pageNameParams) {
        Bundle params = new Bundle();
        // Page name
        String pageName;
        // With no parameters the page name is used verbatim, so it is never passed through
        // String.format.
        if (pageNameParams == null || pageNameParams.length <= 0) {
            pageName = page.pageName();
        } else {
            try {
                // A page name such as "quiz/%s" with parameter "42" becomes "quiz/42"; a format
                // the arguments cannot satisfy throws, and the raw page name is used instead.
                pageName = String.format(page.pageName(), pageNameParams);
            } catch (Exception e) {
                pageName = page.pageName();
            }
        }
        params.putString("screenName", pageName);
        tracker.logEvent("screenView", params);
    }

    @Override
    public void sendAction(@NonNull AnalyticsAction action, Map<String, String> params) {
        Bundle paramsBundle = new Bundle();
        // With null params the event is still logged, just with an empty bundle.
        if (params != null) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            // LOGIN and SIGN_UP forward only the "sign_up_method" entry, under Firebase's standard
            // sign-up-method key, and drop all others; every other action copies each entry as is.
            switch (action) {
                case LOGIN:
                case SIGN_UP:
                    paramsBundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, params.get("sign_up_method"));
                    break;
                default: {
                    for (Map.Entry<String, String> paramsEntry : entrySet) {
                        paramsBundle.putString(paramsEntry.getKey(), paramsEntry.getValue());
                    }
                    break;
                }
            }
        }
        // The Firebase event name comes from the action, so each enum constant maps to its own
        // event.
        tracker.logEvent(action.actionName(), paramsBundle);
    }

    /**
     * Declared as an inner class so its callback can write to the enclosing tracker's
     * FirebaseAnalytics instance.
     */
    private class FirebaseAppsFlyerConversionListener implements AppsFlyerConversionListener {
        private static final String APPSFLYER_MEDIA_SOURCE_KEY = "media_source";
        private static final String APPSFLYER_CAMPAIGN_KEY = "campaign";
        private static final String APPSFLYER_STATUS_KEY = "af_status";
        private static final String APPSFLYER_STATUS_ORGANIC = "Organic";
        private static final String APPSFLYER_STATUS_NON_ORGANIC = "Non-organic";

        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            // Comparing with the constant as receiver keeps a missing status safe:
            // equalsIgnoreCase(null) returns false, so no property is set.
            String status = conversionData.get(APPSFLYER_STATUS_KEY);
            if (APPSFLYER_STATUS_NON_ORGANIC.equalsIgnoreCase(status)) {
                String mediaSource = conversionData.get(APPSFLYER_MEDIA_SOURCE_KEY);
                String campaign = conversionData.get(APPSFLYER_CAMPAIGN_KEY);
                // Missing media source or campaign entries are passed on as null.
                tracker.setUserProperty("mediaSource", mediaSource);
                tracker.setUserProperty("campaign", campaign);
            } else if (APPSFLYER_STATUS_ORGANIC.equalsIgnoreCase(status)) {
                // Organic installs only set mediaSource, to the literal "Organic"; any existing
                // campaign property is left as it was.
                tracker.setUserProperty("mediaSource", APPSFLYER_STATUS_ORGANIC);
            }
        }

        /**
         * Conversion failures and app-open attribution are ignored; only install conversion data
         * feeds user properties.
         */
        @Override
        public void onInstallConversionFailure(String errorMessage) {
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
        }
    }
}
