/*
 * Records when static content was last synchronized and starts synchronizations through
 * ISynchronizationManager. As the manager's callback, it reposts progress, completion and failure
 * as events on the default EventBus. The timestamp is written on completion, and the static
 * clearLastSynchronizationDate can remove it; LoginDatasource calls it when it wipes user content.
 * A missing timestamp reads as -1, so a first synchronization is required again.
 */
package com.jaldevan.balthazar.android.core.datasources;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationProgressChangedEvent;
import com.jaldevan.balthazar.android.core.synchronization.ISynchronizationCallback;
import com.jaldevan.balthazar.android.core.synchronization.ISynchronizationManager;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Datasource which manages the static content synchronization.
 */
public class StaticContentSynchronizationDatasource extends BaseDatasource
        implements IStaticContentSynchronizationDatasource, ISynchronizationCallback {

    private static final String LAST_SYNCHRONIZATION_DATE_PREF_KEY = "com.jaldevan.balthazar.android.core.datasources.SynchronizationDatasource.lastSynchronizationDate";
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms.
     */
    private static final long TIME_BETWEEN_SYNCHRONIZATIONS = 24 * 3600 * 1000; // 24 hours in milli seconds.

    private final Context context;
    private final ISynchronizationManager synchronizationManager;
    /**
     * Remembers the media-only flag of the running synchronization so the completion event can
     * report it; it is reset afterwards.
     */
    private boolean onlyForceSyncMedias = false;

    public StaticContentSynchronizationDatasource(@NonNull Context context,
                                                  @NonNull ISynchronizationManager synchronizationManager) {
        this.context = context.getApplicationContext();
        this.synchronizationManager = synchronizationManager;
    }

    /**
     * Static so that LoginDatasource can clear the date without an instance.
     */
    public static void clearLastSynchronizationDate(Context context) {
        final SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
        sharedPreferences.edit().remove(LAST_SYNCHRONIZATION_DATE_PREF_KEY).apply();
    }

    @Override
    protected EventBus getEventBus() {
        return EventBus.getDefault();
    }

    @Override
    public boolean isFirstStaticContentSynchronizationRequired() {
        final long lastSynchronizationDate = getLastSynchronizationDateAsLong();
        // -1 is the read default, meaning the date was never written or was cleared.
        return lastSynchronizationDate < 0;
    }

    @Override
    public boolean isStaticContentSynchronizationRequired() {
        final long lastSynchronizationDate = getLastSynchronizationDateAsLong();
        final long currentDate = System.currentTimeMillis();
        // Example: last sync ten hours ago gives 36,000,000 < 86,400,000, so false; with -1 the
        // difference is huge, so true; a clock moved backwards gives a negative difference, so
        // false.
        return (currentDate - lastSynchronizationDate) >= TIME_BETWEEN_SYNCHRONIZATIONS;
    }

    @Override
    public void startStaticContentSynchronization(boolean isFirstSynchronization, boolean resumeIfPossible, boolean onlyForceSyncMedias) {
        // While a synchronization runs, the request is ignored and no event is posted.
        if (!synchronizationManager.isSynchronizationInProgress()) {
            this.onlyForceSyncMedias = onlyForceSyncMedias;
            synchronizationManager.startStaticContentSynchronization(this, isFirstSynchronization, resumeIfPossible, this.onlyForceSyncMedias);
        }
    }

    @Override
    public void startAllMediasContentSynchronization(){
        if (!synchronizationManager.isSynchronizationInProgress()) {
            synchronizationManager.startAllMediasContentSynchronization(this);
        }
    }

    @Override
    public void invalidateFirstSynchronization(){
        StaticContentSynchronizationDatasource.clearLastSynchronizationDate(context);
    }

    @Override
    public void onSynchronizationProgressChanged(int progressPercentage) {
        postEvent(new SynchronizationProgressChangedEvent(progressPercentage));
    }

    @Override
    public void onSynchronizationCompleted() {
        // Update the last synchronization date
        final SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
        sharedPreferences.edit().putLong(LAST_SYNCHRONIZATION_DATE_PREF_KEY, System.currentTimeMillis()).apply();
        postEvent(new SynchronizationCompletedEvent(onlyForceSyncMedias));
        // Reset so that a later startAllMediasContentSynchronization, which never sets the flag,
        // reports false.
        onlyForceSyncMedias = false;
    }

    @Override
    public void onSynchronizationFailed() {
        // Failure posts a completion event with null and leaves the stored date unchanged, so a
        // synchronization is still reported as required.
        postEvent(new SynchronizationCompletedEvent(null));
    }

    private long getLastSynchronizationDateAsLong() {
        final SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
        return sharedPreferences.getLong(LAST_SYNCHRONIZATION_DATE_PREF_KEY, -1);
    }
}
