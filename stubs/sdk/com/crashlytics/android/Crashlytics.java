// Stand-in for the Crashlytics SDK, which no registry serves: the kit started through Fabric keeps
// the user, keys and log lines it is sent; before Fabric starts it, calls are dropped as the SDK
// does. Nothing leaves the machine.
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics extends Kit {
    private String userIdentifier;
    private String userEmail;
    private String userName;
    private final Map<String, String> strings = new HashMap<>();
    private final List<String> logs = new ArrayList<>();

    public static Crashlytics getInstance() { return Fabric.getKit(Crashlytics.class); }

    public static void setUserIdentifier(String identifier) {
        Crashlytics kit = getInstance();
        if (kit != null) kit.userIdentifier = identifier;
    }

    public static void setUserEmail(String email) {
        Crashlytics kit = getInstance();
        if (kit != null) kit.userEmail = email;
    }

    public static void setUserName(String name) {
        Crashlytics kit = getInstance();
        if (kit != null) kit.userName = name;
    }

    public static void setString(String key, String value) {
        Crashlytics kit = getInstance();
        if (kit != null) kit.strings.put(key, value);
    }

    public static void log(String message) {
        Crashlytics kit = getInstance();
        if (kit != null) kit.logs.add(message);
    }

    public String getUserIdentifier() { return userIdentifier; }

    public String getUserEmail() { return userEmail; }

    public String getUserName() { return userName; }

    public Map<String, String> getStrings() { return strings; }

    public List<String> getLogs() { return logs; }
}
