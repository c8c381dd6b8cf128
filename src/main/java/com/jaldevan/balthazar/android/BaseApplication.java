/*
 * Sets up process-wide services when the Android application starts: crash reporting, social
 * analytics, a default font, the application locale, the default Realm database configuration,
 * date-time support, login registration, attribution tracking and push settings, then local
 * notification handling. MultiDex is installed in attachBaseContext, which runs before onCreate,
 * so classes outside the primary dex can be loaded during that setup. After setup, onCreate stores
 * a launch flag in shared preferences and registers lifecycle callbacks that manage local
 * notifications again whenever any activity resumes. The locale parsed at startup is kept in a
 * static field that other code reads through getApplicationLocale.
 */
package com.jaldevan.balthazar.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.appsflyer.AppsFlyerLib;
import com.batch.android.Batch;
import com.batch.android.Config;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Locale;
import java.util.StringTokenizer;

import net.danlew.android.joda.JodaTimeAndroid;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class BaseApplication extends Application {

    /**
     * Preference key written as true at the end of every onCreate, so once any launch has finished
     * it reads true from then on.
     */
    public static final String APPLICATION_HAS_LAUNCHED_ONCE_KEY = "com.jaldevan.balthazar.android.core.application.HasLaunchedOnce";

    /**
     * Static so it can be read without a Context; it stays null unless initApplicationLocale finds
     * both a language and a country.
     */
    private static Locale applicationLocale;

    public static Locale getApplicationLocale() {
        // Falls back to the device default when the configured identifier gave no country, or
        // before onCreate has run.
        return applicationLocale == null ? Locale.getDefault() : applicationLocale;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must happen here, ahead of onCreate, because the SDKs set up in onCreate may need
        // classes from secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is started first, so it is already active while the remaining setup
        // steps run.
        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(getApplicationContext());
        // App-event logging is activated only after the Facebook SDK has been initialized on the
        // line above, which it depends on.
        AppEventsLogger.activateApp(this);
        // Init Default Font
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.NunitoRegularPath))
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Init ApplicationLocale
        initApplicationLocale();

        // Init Realm instance with our parameters
        initRealmInstance();

        // Init JodaTimeAndroid
        JodaTimeAndroid.init(this);

        // Register the application with the login datasource
        DatasourceFactory.loginDatasource(this).registerApplication(false);

        // Init AppsFlyer sdk
        initAppsFlyer();

        // Init Batch sdk
        initBatch();

        // Manage local notifications
        LocalNotificationsService localNotificationsService = new LocalNotificationsService(getApplicationContext());
        // Handles local notifications once per process start; the lifecycle callbacks repeat this
        // on every activity resume.
        localNotificationsService.manageLocalNotifications();

        // Save has launched once
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(this);
        // apply() updates the in-memory value at once and writes it to disk in the background, so
        // onCreate does not wait on storage.
        sharedPreferences.edit().putBoolean(APPLICATION_HAS_LAUNCHED_ONCE_KEY, true).apply();

        // Registered last, so the resume hook only starts firing after all services above are
        // configured.
        registerActivityLifecycleCallbacks(new BaseApplicationLifecycleCallbacks());
    }

    // Init ApplicationLocale from the "language_country" locale identifier.
    private void initApplicationLocale() {
        String localeId = getString(R.string.locale_identifier);
        // For an identifier such as "fr_FR" the tokens are "fr" and "FR"; any tokens after the
        // second are ignored.
        StringTokenizer stringTokenizer = new StringTokenizer(localeId, "_");

        String language = null;
        String country = null;

        // Read Language
        if (stringTokenizer.hasMoreTokens()) {
            language = stringTokenizer.nextToken();
        }

        // Read Country
        if (stringTokenizer.hasMoreTokens()) {
            country = stringTokenizer.nextToken();
        }

        // Both parts are required: an identifier with no underscore yields only a language, leaves
        // applicationLocale null, and getApplicationLocale then returns the device default.
        if (language != null && country != null) {
            applicationLocale = new Locale(language, country);
        }
    }

    // Setup Realm instance
    private void initRealmInstance() {
        // Sets the file name and schema version 1 as the default configuration, so later default
        // Realm instances open this file.
        RealmConfiguration.Builder configurationBuilder = new RealmConfiguration.Builder(this)
                .name("balthazar.realm")
                .schemaVersion(1L);

        // When the stored schema differs from the models, the file is deleted and recreated
        // instead of migrated, so locally stored data is lost in that case.
        configurationBuilder.deleteRealmIfMigrationNeeded();

        RealmConfiguration config = configurationBuilder.build();
        Realm.setDefaultConfiguration(config);
    }

    // AppsFlyer
    private void initAppsFlyer() {
        // To allow AppsFlayer to find the GCM registration ID for push notifications, set the GCM SenderID
        AppsFlyerLib.getInstance().startTracking(this, getString(R.string.appsflyer_devkey));
        // Uses the same sender id resource as Batch push below, so both SDKs refer to the same GCM
        // project.
        AppsFlyerLib.getInstance().setGCMProjectNumber(this, getString(R.string.gcm_defaultSenderId));
    }

    // Batch
    private void initBatch() {
        // Push settings are applied before Batch.setConfig registers the API key at the end of
        // this method.
        Batch.Push.setGCMSenderId(getString(R.string.gcm_defaultSenderId));

		/*
         * Manual Mode
		 *
		 * Calling setManualDisplay(true) switches the library to Manual Mode,
		 * leaving you in charge of displaying the push notifications yourself.
		 */
        Batch.Push.setManualDisplay(true);
        String batchApiKey = getString(R.string.batch_apikey);

        Batch.setConfig(new Config(batchApiKey));
    }

    /**
     * Only onActivityResumed does any work; every other lifecycle callback is empty.
     */
    private final class BaseApplicationLifecycleCallbacks
            implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Fires for every activity that comes to the foreground, including the first one after
            // launch, so notifications are handled again after onCreate already did so.
            initLocalNotifications();
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        private void initLocalNotifications() {
            // A new service is built on each call with the application context, so this class
            // keeps no notification state between resumes.
            LocalNotificationsService localNotificationsService = new LocalNotificationsService(getApplicationContext());
            localNotificationsService.manageLocalNotifications();
        }
    }
}
