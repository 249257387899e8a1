/*
 * Stops the ringtone that the messaging service left looping when a notification's delete intent
 * fires. A failure from stop, such as on a player that was already released, is only logged.
 */
package com.veldaren.timesmedlite.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if (MyFireBaseMessagingService.mPlayer != null) {
                MyFireBaseMessagingService.mPlayer.stop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
