/*
 * Enumerates the two form kinds, SPONSOR and PROFILING.
 */
package com.jaldevan.balthazar.android.core.model.form;

public enum FormType {
    SPONSOR, PROFILING;
}
