/*
 * Mutable ProgressionValue filled through setters. All three fields start null until set, and each
 * getter returns exactly what was last set.
 */
package com.jaldevan.balthazar.android.core.datasources.model;

public class SimpleProgressionValue implements ProgressionValue {

    private String id;
    private String key;
    private String value;

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
