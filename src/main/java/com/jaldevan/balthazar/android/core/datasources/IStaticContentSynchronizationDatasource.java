/*
 * Declares checks for whether a static content synchronization, including the first one, is
 * needed. It also declares starting that synchronization with three flags, starting a
 * synchronization of all media, and invalidating the first synchronization.
 */
package com.jaldevan.balthazar.android.core.datasources;

public interface IStaticContentSynchronizationDatasource extends IBusDatasource {

    boolean isStaticContentSynchronizationRequired();

    boolean isFirstStaticContentSynchronizationRequired();

    void startStaticContentSynchronization(boolean isFirstSynchronizationAfterLogin,
                                           boolean synchronizeEverything,
                                           boolean forceFullSynchronization);

    void startAllMediasContentSynchronization();

    void invalidateFirstSynchronization();
}
