package com.jaldevan.balthazar.android.core.synchronization.steps;

/**
 * One synchronization step: startStep fetches or uploads and reports through the listener;
 * saveStep, run off the main thread once every step is done, stores what was fetched.
 */
public interface ISynchronizationStep {

    void startStep();

    void saveStep();
}
