/*
 * Handles the alarm broadcast armed by LocalNotificationsService and posts a system notification
 * for it. The request code carried in the broadcast selects the title, text and tap intent, which
 * come from that service's static lookups. The same code is also the notification id, so a later
 * alarm with the same code replaces the earlier notification.
 */
package com.jaldevan.balthazar.android.core.localNotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.jaldevan.balthazar.android.R;

public class LocalNotificationReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra gives -1. The guard below also drops 0 and negative values, so only
        // positive codes such as 10000 to 10008 go further.
        int identifier = intent.getIntExtra(LocalNotificationsService.LOCAL_NOTIFICATION_REQUEST_CODE, -1);
        if(identifier > 0){
            Notification notification = notification(context, identifier);
            if (notification != null) {

                NotificationManager   notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Notifying with the request code as id keeps one notification per kind on screen.
                notificationManager.notify(identifier, notification);
            }
        }
    }

    private Notification notification(Context context, int identifier)
    {
        String title = LocalNotificationsService.notificationTitle(context, identifier);
        String message = LocalNotificationsService.notificationDesc(context, identifier);
        Intent intent = LocalNotificationsService.notificationIntent(context, identifier);

        Notification notification = null;

        // Both the text and the tap intent must resolve. An unknown code, or a level-up with no
        // current level, gives null text, and then nothing is posted; the title itself is not
        // checked.
        if(message != null && intent != null) {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setContentInfo(message);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(message);
            builder.setStyle(bigTextStyle);

            // Tapping the notification also removes it.
            builder.setAutoCancel(true);

            //Can have a specific icon starting from 5.0. Color is provided regarding the OS version.
            if (Build.VERSION.SDK_INT >= 21) {
                builder.setSmallIcon(R.drawable.ic_notification)
                        .setColor(ContextCompat.getColor(context, R.color.colorApp));
            }
            else {
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }

            // The request code is also the PendingIntent request code, which keeps each kind's tap
            // intent separate. FLAG_UPDATE_CURRENT refreshes an existing one that has the same
            // code.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, identifier, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            notification = builder.build();
        }

        return notification;
    }
}
