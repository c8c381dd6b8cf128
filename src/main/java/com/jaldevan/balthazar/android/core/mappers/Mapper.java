package com.jaldevan.balthazar.android.core.mappers;

/**
 * Converts one object into another.
 */
public interface Mapper<A, B> {
    B map(A model);
}
