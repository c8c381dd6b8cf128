/*
 * Null-safe form checks; both trim first, so surrounding spaces never change the result.
 */
package com.jaldevan.balthazar.android.core.utils;

import android.util.Patterns;

public class ValidatorUtils {

    private ValidatorUtils() {
    }

    /**
     * A string such as "   " fails.
     */
    public static boolean validateNotEmpty(String value) {
        return value != null && value.trim().length() > 0;
    }

    public static boolean validateEmail(String value) {
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches();
    }
}
