/*
 * Null-safe emptiness check: a null sequence and a zero-length one both count as empty.
 */
package com.jaldevan.balthazar.android.core.utils;

import android.support.annotation.Nullable;

public class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }
}
