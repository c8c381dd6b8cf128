/*
 * Turns an optional error into text for the user, using the error's own summary when it has one
 * and a fixed resource string otherwise.
 */
package com.jaldevan.balthazar.android.utils;

import android.content.Context;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

public class ErrorUtils {

    private ErrorUtils() {
    }

    public static String getErrorMessage(Context context, Error error) {
        String messageToDisplay = context.getString(R.string.common_webserviceError_text);
        if (error != null) {
            String errorMessage = error.summary();
            // A null or empty summary keeps the resource default.
            messageToDisplay = TextUtils.isEmpty(errorMessage) ?
                    messageToDisplay :
                    errorMessage;
        }
        return messageToDisplay;
    }

}
