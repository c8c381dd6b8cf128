package com.jaldevan.balthazar.android.core.datasources;

/**
 * Marker for the datasources built by DatasourceFactory.
 */
public interface IDatasource {
}
