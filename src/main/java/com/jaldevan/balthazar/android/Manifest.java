/*
 * Declares the name of a custom cloud-to-device messaging permission as a constant grouped under a
 * permission holder class.
 */
package com.jaldevan.balthazar.android;

/**
 * Contains strings used for permissions.
 */
public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.jaldevan.primaires.permission.C2D_MESSAGE";
    }
}
