/*
 * Keeps app-wide flags and configuration in one private SharedPreferences file, behind a lazily
 * created process-wide instance. getInstance builds the instance once from the application
 * context. The getters and setters then open the file on first use and reuse the cached handle.
 * The display and feature flags read as true until false is stored, and the app id reads as null
 * until set. saveAppConfiguration writes the app id and three sponsor-rule counts. Writes use
 * apply, so they reach disk asynchronously while in-memory reads see them at once.
 */
package com.jaldevan.balthazar.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;

public class SharedPreferencesUtils {

    /**
     * Name of the preferences file; every key below is stored in this one file.
     */
    private static final String SHARED_PREFERENCES_CACHE_NAME = "com.jaldevan.balthazar.android.core.sharedPrefs";

    private static final String PREFS_KEY_WELCOME_CONTENT = "com.jaldevan.balthazar.android.core.prefsKeyWelcomeContent";

    private static final String PREFS_KEY_SPONSORS_CONTENT = "com.jaldevan.balthazar.android.core.sponsorsContent";

    private static final String PREFS_KEY_PROFILE_CONTENT = "com.jaldevan.balthazar.android.core.profileContent";

    public static final String DEVICE_GCM_REGISTRATION_TOKEN_SHARED_PREFS_KEY = "com.jaldevan.balthazar.android.core.sharedPrefs.gcmRegistrationToken";

    private static final String NEED_APPLICATION_REGISTRATION_SHARED_PREF_KEY = "com.jaldevan.balthazar.android.core.sharedPrefs.needAppRegistration";

    public static final String APP_ID_ADAM_SHARED_PREFS_KEY = "com.jaldevan.balthazar.android.core.sharedPrefs.appIdAdam";

    private static final String HAS_COURSE_AND_QUIZ_PREF_KEY = "com.jaldevan.balthazar.android.core.sharedPrefs.hasCourseAndQuiz";
    private static final String HAS_JOB_LIST_PREF_KEY = "com.jaldevan.balthazar.android.core.sharedPrefs.hasJobList";
    public static final String HAS_PARTNERS_PREF_KEY = "com.jaldevan.balthazar.android.core.sharedPrefs.hasPartners";

    /**
     * Filled by saveAppConfiguration; -1 is stored when the configuration carries no multi-sponsor
     * rules.
     */
    public static final String APP_CONF_NB_MULTI_SPONSOR_RULES_NB_COURSE = "com.jaldevan.balthazar.android.core.sharedPrefs.app_conf_nb_multi_sponsor_rules_nb_course";
    public static final String APP_CONF_NB_MULTI_SPONSOR_RULES_NB_QUIZ = "com.jaldevan.balthazar.android.core.sharedPrefs.app_conf_nb_multi_sponsor_rules_nb_quiz";
    public static final String APP_CONF_NB_MULTI_SPONSOR_RULES_NB_APP_OPENING = "com.jaldevan.balthazar.android.core.sharedPrefs.app_conf_nb_multi_sponsor_rules_nb_app_opening";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile SharedPreferencesUtils instance;

    /**
     * Opened lazily on first access, then reused for the life of the instance.
     */
    private SharedPreferences sharedPreferences;

    private Context context;

    private SharedPreferencesUtils(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Takes the lock only while the instance is still null. It stores the application context
     * rather than the caller's, so the singleton keeps no reference to a shorter-lived context
     * such as an activity. Later calls ignore their context argument.
     */
    public static SharedPreferencesUtils getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (SharedPreferencesUtils.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return getInstance(context).getSharedPreferencesInternal(context);
    }

    /**
     * On the first call this opens the file through the given context; after that the argument is
     * ignored and the cached handle is returned.
     */
    private SharedPreferences getSharedPreferencesInternal(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_CACHE_NAME, Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    /**
     * Defaults to true, so the welcome content shows until setDisplayWelcomeContent(false) is
     * stored.
     */
    public boolean displayWelcomeContent() {
        return getSharedPreferencesInternal(context).getBoolean(PREFS_KEY_WELCOME_CONTENT, true);
    }

    public void setDisplayWelcomeContent(boolean value) {
        SharedPreferences.Editor editor = getSharedPreferencesInternal(context).edit();
        editor.putBoolean(PREFS_KEY_WELCOME_CONTENT, value);
        // apply returns at once and writes in the background; a read right after still sees the
        // new value.
        editor.apply();
    }

    public boolean displaySponsorsContent() {
        return getSharedPreferencesInternal(context).getBoolean(PREFS_KEY_SPONSORS_CONTENT, true);
    }

    public void setDisplaySponsorsContent(boolean value) {
        SharedPreferences.Editor editor = getSharedPreferencesInternal(context).edit();
        editor.putBoolean(PREFS_KEY_SPONSORS_CONTENT, value);
        editor.apply();
    }

    public boolean displayProfileContent() {
        return getSharedPreferencesInternal(context).getBoolean(PREFS_KEY_PROFILE_CONTENT, true);
    }

    public void setDisplayProfileContent(boolean value) {
        SharedPreferences.Editor editor = getSharedPreferencesInternal(context).edit();
        editor.putBoolean(PREFS_KEY_PROFILE_CONTENT, value);
        editor.apply();
    }

    public void setAdamAppId(String appId) {
        getSharedPreferencesInternal(context).edit().putString(APP_ID_ADAM_SHARED_PREFS_KEY, appId).apply();
    }

    public String getAdamAppId() {
        return getSharedPreferencesInternal(context).getString(APP_ID_ADAM_SHARED_PREFS_KEY, null);
    }

    public void setNeedApplicationRegistration(boolean notRegister) {
        getSharedPreferencesInternal(context).edit().putBoolean(NEED_APPLICATION_REGISTRATION_SHARED_PREF_KEY, notRegister).apply();
    }

    /**
     * Defaults to true, so registration is reported as needed until
     * setNeedApplicationRegistration(false) is stored.
     */
    public boolean isRegistrationNeeded() {
        return getSharedPreferences(context).getBoolean(NEED_APPLICATION_REGISTRATION_SHARED_PREF_KEY, true);
    }

    public void setHasCourseAndQuiz(boolean hasCourseAndQuiz) {
        getSharedPreferencesInternal(context).edit().putBoolean(HAS_COURSE_AND_QUIZ_PREF_KEY, hasCourseAndQuiz).apply();
    }

    /**
     * This flag and the two below default to true when never set.
     */
    public boolean hasCourseAndQuiz() {
        return getSharedPreferences(context).getBoolean(HAS_COURSE_AND_QUIZ_PREF_KEY, true);
    }

    public void setHasJobList(boolean hasJobList) {
        getSharedPreferencesInternal(context).edit().putBoolean(HAS_JOB_LIST_PREF_KEY, hasJobList).apply();
    }

    public boolean hasJobList() {
        return getSharedPreferences(context).getBoolean(HAS_JOB_LIST_PREF_KEY, true);
    }

    public void setHasPartners(boolean hasJobList) {
        getSharedPreferencesInternal(context).edit().putBoolean(HAS_PARTNERS_PREF_KEY, hasJobList).apply();
    }

    public boolean hasPartners() {
        return getSharedPreferences(context).getBoolean(HAS_PARTNERS_PREF_KEY, true);
    }

    /**
     * Stores the app id first, then the three multi-sponsor counts in one editor. Each count falls
     * back to -1 when multisponsorinfosRules() is null, so a configuration without rules stores -1
     * for the course, quiz and app-opening counts.
     */
    public void saveAppConfiguration(AppConfigurations conf){
        setAdamAppId(conf.appId());

        getSharedPreferencesInternal(context).edit().putInt(APP_CONF_NB_MULTI_SPONSOR_RULES_NB_COURSE, conf.multisponsorinfosRules() != null ? conf.multisponsorinfosRules().nbCourse(): -1)
                                                    .putInt(APP_CONF_NB_MULTI_SPONSOR_RULES_NB_QUIZ, conf.multisponsorinfosRules() != null ? conf.multisponsorinfosRules().nbQuiz(): -1)
                                                    .putInt(APP_CONF_NB_MULTI_SPONSOR_RULES_NB_APP_OPENING, conf.multisponsorinfosRules() != null ? conf.multisponsorinfosRules().nbAppOpening(): -1)
                                                    .apply();
    }
}
