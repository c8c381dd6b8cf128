/*
 * Enumerates the data sets fetched over the network. RetrofitCallbak and RetrofitRawCallbak hand
 * the constant to the MD5 storage or a synchronization callback after a successful fetch.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

public enum DataCallType {
    PROFILING_FORM("profilingForm"),
    CATEGORIES("categories"),
    POSTS("posts"),
    QUIZZES("quizzes"),
    MEDIAS("medias"),
    QUESTIONS("questions"),
    PROGRESSION("progressions"),
    PODCAST("podcast"),
    JOBS("jobs"),
    FAVORITE("favorite"),
    SPONSORS("sponsors"),
    MULTI_SPONSOR_INFO("multiSponsorInfos"),
    EVENTS("events"),
    APPS_CATALOG("catalogapps"),
    GOALS("goals"),
    SPONSOR_FORMS("sponsorforms");

    private final String sharedPrefsKey;

    DataCallType(String sharedPrefsKey) {
        this.sharedPrefsKey = sharedPrefsKey;
    }

    /**
     * Adds a fixed prefix to the stored name; POSTS gives "md5json_posts".
     */
    public String sharedPrefsKey() {
        return "md5json_" + sharedPrefsKey;
    }

}
