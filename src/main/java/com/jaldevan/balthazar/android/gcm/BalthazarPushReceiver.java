/*
 * Forwards each received broadcast to BalthazarPushService by setting the intent's component,
 * starting it with startWakefulService so a wake lock is held until the service calls
 * completeWakefulIntent.
 */
package com.jaldevan.balthazar.android.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class BalthazarPushReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(),  BalthazarPushService.class.getName());
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }
}
