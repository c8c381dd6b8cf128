// Stand-in for the Batch SDK, which no registry serves: keeps its configuration, push settings,
// displayed pushes and user data; nothing leaves the machine.
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Batch {
    private static Config config;

    public static void setConfig(Config config) { Batch.config = config; }

    public static Config getConfig() { return config; }

    // Session tracking, which the stand-in does not do.
    public static void onStart(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onDestroy(Activity activity) {}

    public static void onNewIntent(Activity activity, Intent intent) {}

    public static final class Push {
        private static String gcmSenderId;
        private static boolean manualDisplay;
        private static final List<Intent> displayed = new ArrayList<>();

        public static void setGCMSenderId(String senderId) { gcmSenderId = senderId; }

        public static void setManualDisplay(boolean manual) { manualDisplay = manual; }

        public static String getGCMSenderId() { return gcmSenderId; }

        public static boolean isManualDisplay() { return manualDisplay; }

        /** Batch's own pushes carry its payload; others are not Batch's to display. */
        public static boolean shouldDisplayPush(Context context, Intent intent) {
            return intent != null && intent.hasExtra(BatchPushPayload.EXTRA);
        }

        public static void appendBatchData(Intent pushIntent, Intent target) {
            if (target != null && pushIntent.hasExtra(BatchPushPayload.EXTRA)) {
                target.putExtra(BatchPushPayload.EXTRA, pushIntent.getStringExtra(BatchPushPayload.EXTRA));
            }
        }

        /**
         * Only adds the intent to a list in this stub, whereas Batch reports the displayed
         * notification to its servers.
         */
        public static void onNotificationDisplayed(Context context, Intent intent) { displayed.add(intent); }

        public static List<Intent> getDisplayedPushes() { return displayed; }
    }

    public static final class User {
        static String identifier;
        static final Map<String, String> attributes = new HashMap<>();

        public static BatchUserDataEditor editor() { return new BatchUserDataEditor(); }

        public static String getIdentifier() { return identifier; }

        public static Map<String, String> getAttributes() { return attributes; }
    }
}
