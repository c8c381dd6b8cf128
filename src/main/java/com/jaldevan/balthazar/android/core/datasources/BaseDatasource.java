package com.jaldevan.balthazar.android.core.datasources;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts results on the bus given by getEventBus, to the subscribers registered through it.
 */
public abstract class BaseDatasource implements IBusDatasource {

    protected abstract EventBus getEventBus();

    @Override
    public void register(Object subscriber) {
        getEventBus().register(subscriber);
    }

    @Override
    public void unregister(Object subscriber) {
        getEventBus().unregister(subscriber);
    }

    protected void postEvent(Object event) {
        getEventBus().post(event);
    }
}
