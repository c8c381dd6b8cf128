// Stand-in for the AppsFlyer SDK, which no registry serves: keeps what it is sent (dev key, sender
// id, customer id, conversion listener, deep links); nothing leaves the machine.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String devKey;
    private String gcmProjectNumber;
    private String customerUserId;
    private AppsFlyerConversionListener conversionListener;
    private final List<Uri> deepLinks = new ArrayList<>();

    public static AppsFlyerLib getInstance() { return INSTANCE; }

    /**
     * In this stub startTracking only stores the dev key, and sendDeepLinkData only records the
     * intent's URI, whereas AppsFlyer's library reports sessions and attribution to its servers.
     */
    public void startTracking(Application application, String devKey) { this.devKey = devKey; }

    public void setGCMProjectNumber(Context context, String projectNumber) { gcmProjectNumber = projectNumber; }

    /** One id per installation, kept in the app's preferences. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) { conversionListener = listener; }

    public void setCustomerUserId(String id) { customerUserId = id; }

    public void sendDeepLinkData(Activity activity) {
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (data != null) deepLinks.add(data);
    }

    public String getDevKey() { return devKey; }

    public String getGCMProjectNumber() { return gcmProjectNumber; }

    public String getCustomerUserId() { return customerUserId; }

    public AppsFlyerConversionListener getConversionListener() { return conversionListener; }

    public List<Uri> getDeepLinks() { return deepLinks; }
}
