/*
 * Declares starting and pausing of dynamic content polling.
 */
package com.jaldevan.balthazar.android.core.datasources;

public interface IDynamicContentSynchronizationDatasource extends IDatasource {

    void startPolling();

    void pausePolling();
}
