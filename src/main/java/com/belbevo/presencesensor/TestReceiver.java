/*
 * Turns any broadcast it receives into a notification on the alerts channel, showing the intent's
 * "data" string extra; if the extra is absent, the text reads "null".
 */
package com.belbevo.PresenceSensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Testing class to test Broadcast Receivers.
 */

public class TestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationUtil.sendNotification("com.belbevo.PresenceSensor.AlertsChannel", "Test notification", "Received data: " +
                intent.getStringExtra("data"), context);
    }
}
