// Stand-in for the Firebase Analytics SDK, which no registry serves: keeps what it is sent (user
// id, user properties, events), one instance per application; nothing leaves the machine.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class FirebaseAnalytics {
    private static final Map<Context, FirebaseAnalytics> INSTANCES = new WeakHashMap<>();
    private String userId;
    private final Map<String, String> userProperties = new HashMap<>();
    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static final class Param {
        public static final String SIGN_UP_METHOD = "sign_up_method";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        FirebaseAnalytics instance = INSTANCES.get(application);
        if (instance == null) INSTANCES.put(application, instance = new FirebaseAnalytics());
        return instance;
    }

    public void setUserId(String id) { userId = id; }

    /** A null value removes the property. */
    public void setUserProperty(String name, String value) {
        if (value == null) userProperties.remove(name);
        else userProperties.put(name, value);
    }

    public void logEvent(String name, Bundle params) { events.add(new Pair<>(name, params)); }

    public String getUserId() { return userId; }

    public Map<String, String> getUserProperties() { return userProperties; }

    public List<Pair<String, Bundle>> getEvents() { return events; }
}
