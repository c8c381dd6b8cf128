package com.jaldevan.balthazar.android.core.datasources;

/**
 * A datasource that reports its results as events to the subscribers registered here.
 */
public interface IBusDatasource extends IDatasource {

    void register(Object subscriber);

    void unregister(Object subscriber);
}
