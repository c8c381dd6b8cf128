package com.jaldevan.balthazar.android.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.NotificationCompat;

import com.batch.android.Batch;
import com.batch.android.BatchPushPayload;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.utils.IntentUtils;

/**
 * Turns one push intent into a notification; IntentService handles intents one at a time on a
 * single worker thread.
 */
public class BalthazarPushService extends IntentService {

    public BalthazarPushService() {
        // Name given to that worker thread.
        super("MyBalthazarPushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Batch is going to ask about if this push should be displayed
            if (Batch.Push.shouldDisplayPush(this, intent)) {

                // The title of the message
                String notificationTitle = intent.getStringExtra("title");

                // The message it self
                String notificationMessage = intent.getStringExtra("msg");

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this);
                // BigTextStyle repeats the message so it can expand past one line; DEFAULT_ALL
                // turns on sound, vibration and lights.
                mBuilder.setContentTitle(notificationTitle)
                        .setContentText(notificationMessage)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage))
                        .setDefaults(Notification.DEFAULT_ALL);

                // Lollipop and later get the dedicated icon tinted with the app color; older
                // versions use the launcher icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setSmallIcon(R.drawable.ic_notification)
                            .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorApp));
                } else {
                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                }

                // Payload is a Batch object filled with every data from Batch
                BatchPushPayload payload = BatchPushPayload.payloadFromReceiverIntent(intent);
                // Stays empty when the push has no deeplink, which makes the tap open the app's
                // launch intent.
                String screenUrl = "";

                // Payload may have a deeplink
                if (payload.hasDeeplink()) {
                    String appDeeplinkUrlHost = getApplicationContext().getString(R.string.app_deeplink_host);
                    String deeplink = payload.getDeeplink();
                    // in case push deeplink starts with the deeplink host, prefix it with the custom app deeplink scheme
                    if (TextUtils.isEmpty(deeplink) || !deeplink.startsWith(appDeeplinkUrlHost)) {
                        screenUrl = deeplink;
                    } else {
                        screenUrl = getString(R.string.app_deeplink_scheme) + "://" + deeplink;
                    }
                }

                // Create the action to open when the user taps the notification.
                Intent clickIntent = TextUtils.isEmpty(screenUrl) ?
                        getPackageManager().getLaunchIntentForPackage(getPackageName())
                        : IntentUtils.createUrlIntent(screenUrl);

                // Append Batch payload to the action
                Batch.Push.appendBatchData(intent, clickIntent);

                // Create the pending action
                PendingIntent actionPendingIntent = PendingIntent.getActivity(this, (int)(Math.random()*Integer.MAX_VALUE), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Attach the action to the notification builder
                mBuilder.setContentIntent(actionPendingIntent);

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                IAnalyticsManager analyticsManager = DatasourceFactory.analyticsManager(getApplicationContext());

                // Track the notification received
                AnalyticsUtils.trackReceiveNotification(analyticsManager, null, notificationTitle, screenUrl);

                // Received and displayed are both tracked with the same title and screen URL,
                // before the notification is posted.
                AnalyticsUtils.trackDisplayNotification(analyticsManager, null, notificationTitle, screenUrl);

                // Notify it
                int notificationId = (int)(Math.random()*Integer.MAX_VALUE);
                // The random id lies in [0, Integer.MAX_VALUE), so each push normally gets its own
                // notification rather than replacing the last one.
                notificationManager.notify(notificationId, mBuilder.build());

                // Let Batch know that the notification was displayed
                Batch.Push.onNotificationDisplayed(this, intent);
            }
        } catch (BatchPushPayload.ParsingException e) {
            // Only BatchPushPayload.ParsingException is caught here; any other exception leaves the
            // method after the finally block.
            e.printStackTrace();
        } finally {
            // Runs on every path, including when Batch declines the push, so the receiver's wake
            // lock is always released.
            BalthazarPushReceiver.completeWakefulIntent(intent);
        }
    }
}
