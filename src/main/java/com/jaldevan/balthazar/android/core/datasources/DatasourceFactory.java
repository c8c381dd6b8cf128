/*
 * Builds the app's datasources and the managers behind them, through static methods only, since
 * the constructor is private. Public methods return login, content and synchronization datasources
 * plus session, ads, analytics, rating and counter managers. Private helpers supply the network,
 * static-content, dynamic-content and synchronization managers that those datasources depend on.
 * Most managers come from their own getInstance methods, while login datasources, static
 * synchronization datasources and synchronization managers are created anew on each call. The
 * content datasource is the one object this class caches itself, in a static field filled on first
 * use.
 */
package com.jaldevan.balthazar.android.core.datasources;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.analytics.AnalyticsManager;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.RetrofitManager;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.database.RealmManager;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.synchronization.ISynchronizationManager;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationManager;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

/**
 * Factory for abstracting the way we build the datasource implementation
 */
public class DatasourceFactory {

    /**
     * Filled by contentDatasource on its first call and returned unchanged afterwards; nothing
     * here ever clears it.
     */
    private static ContentDatasource contentDatasource;

    private DatasourceFactory() {}

    /**
     * Builds a new LoginDatasource on every call. Each one still gets the single cached content
     * datasource, so all login datasources share one content layer.
     */
    public static ILoginDatasource loginDatasource(Context applicationContext) {
        return new LoginDatasource(applicationContext,
                contentDatasource(applicationContext),
                getNetworkManager(applicationContext),
                getStaticContentManager(applicationContext),
                getDynamicContentManager(applicationContext),
                getUserSessionManager(applicationContext),
                analyticsManager(applicationContext));
    }

    /**
     * After the first call the context argument is ignored, so the cached object keeps the
     * managers built from the first caller's context.
     */
    public static IContentDatasource contentDatasource(Context applicationContext) {
        if (contentDatasource == null) {
            // ContentDatasource is kept alive at application scope
            contentDatasource = new ContentDatasource(getStaticContentManager(applicationContext),
                    getDynamicContentManager(applicationContext),
                    getNetworkManager(applicationContext),
                    getUserSessionManager(applicationContext));
        }
        return contentDatasource;
    }

    /**
     * Each call returns a new datasource wrapping a new SynchronizationManager.
     */
    public static IStaticContentSynchronizationDatasource staticContentSynchronizationDatasource(Context applicationContext) {
        return new StaticContentSynchronizationDatasource(applicationContext,
                getSynchronizationManager(applicationContext));
    }

    /**
     * A new SynchronizationManager is built on every call, but getInstance uses it only when it
     * creates the single instance. Managers built on later calls are discarded.
     */
    public static IDynamicContentSynchronizationDatasource dynamicContentSynchronizationDatasource(Context applicationContext) {
        return DynamicContentSynchronizationDatasource.getInstance(getSynchronizationManager(applicationContext));
    }

    /**
     * Builds a fresh FileContentStorage on each call and passes it, with the analytics manager, to
     * UserSessionManager.getInstance. Most other builders here call this method.
     */
    public static UserSessionManager getUserSessionManager(Context applicationContext) {
        return UserSessionManager.getInstance(new FileContentStorage(applicationContext), analyticsManager(applicationContext));
    }

    public static AdsManager adsManager(Context applicationContext) {
        return AdsManager.getInstance(applicationContext, getUserSessionManager(applicationContext));
    }

    public static IAnalyticsManager analyticsManager(Context applicationContext) {
        return AnalyticsManager.getInstance(applicationContext);
    }

    public static RatingDialogManager ratingDialogManager(Context applicationContext) {
        return RatingDialogManager.getInstance(applicationContext);
    }

    public static CounterManager counterManager(@NonNull Context context) {
        return CounterManager.getInstance(context);
    }

    /**
     * Network access goes through RetrofitManager. It is given the session manager and the base
     * URL and API token read from the app's string resources.
     */
    private static NetworkManager getNetworkManager(Context applicationContext) {
        return RetrofitManager.getInstance(applicationContext,
                getUserSessionManager(applicationContext),
                applicationContext.getString(R.string.adam_base_url),
                applicationContext.getString(R.string.adam_api_token));
    }

    private static IStaticContentManager getStaticContentManager(Context applicationContext) {
        return FileContentManager.getInstance(new FileContentStorage(applicationContext));
    }

    /**
     * The context is unused, because the Realm-backed manager comes from a no-argument
     * getInstance.
     */
    private static IDynamicContentManager getDynamicContentManager(Context applicationContext) {
        return RealmManager.getInstance();
    }

    /**
     * Combines the network, static-content, dynamic-content, session and shared-preferences
     * helpers into a new SynchronizationManager on each call.
     */
    private static ISynchronizationManager getSynchronizationManager(Context applicationContext) {
        return new SynchronizationManager(applicationContext,
                getNetworkManager(applicationContext),
                getStaticContentManager(applicationContext),
                getDynamicContentManager(applicationContext),
                getUserSessionManager(applicationContext),
                SharedPreferencesUtils.getInstance(applicationContext));
    }
}
