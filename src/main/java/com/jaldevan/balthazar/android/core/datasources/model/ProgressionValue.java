package com.jaldevan.balthazar.android.core.datasources.model;

/**
 * One key/value entry of a progression, with the server id of the entry.
 */
public interface ProgressionValue {
    String getKey();

    String getValue();

    String getId();
}
