/*
 * Posts notifications on three channels (status, errors, alerts), each gated by its PresenceData
 * flag, and shows the permission prompt dialog. sendNotification creates the channels on Android 8
 * and later before each post. It then builds a notification whose tap opens the optional source
 * URI. On Android 6 and later, status notifications reuse id 0 so each replaces the last, while
 * errors and alerts get fresh ids and stack; below that every notification uses id 0.
 */
package com.belbevo.PresenceSensor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;

public class NotificationUtil {

    /**
     * Android keeps the user's per-channel settings under these ids, so changing one yields a new,
     * separate channel.
     */
    static final String STATUS_CHANNEL_ID = "com.belbevo.PresenceSensor.StatusChannel";
    static final String ERROR_CHANNEL_ID = "com.belbevo.PresenceSensor.ErrorChannel";
    static final String ALERTS_CHANNEL_ID = "com.belbevo.PresenceSensor.AlertsChannel";

    static final String STATUS_CHANNEL_NAME = "Status";
    static final String ERROR_CHANNEL_NAME = "Errors";
    static final String ALERTS_CHANNEL_NAME = "Alerts";

    /**
     * Posts with no tap action.
     */
    static void sendNotification(String channelId, String title, String text, Context context){
        sendNotification(channelId, title, text, null, context);
    }

    static void sendNotification(String channelId, String title, String text, @Nullable String source, Context context){
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Running this on every send is harmless, because creating a channel that already exists
        // leaves its importance as it was.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels(mNotificationManager);
        }

        // A channel id outside the three, or one whose flag is off, drops the notification
        // silently. The flags are read from memory, so saved choices apply only after
        // PresenceData.loadData has run.
        if((channelId.equals(ERROR_CHANNEL_ID) && PresenceData.notifyError) || (channelId.equals(STATUS_CHANNEL_ID) && PresenceData.notifyStatus) || (channelId.equals(ALERTS_CHANNEL_ID) && PresenceData.notifyAlert)){
            System.out.println(title + "-" + text);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, channelId)
                            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                            .setSmallIcon(R.drawable.ic_presence_blue)
                            .setContentTitle(title)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(text));
            int idx = 0;
            if(source != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The source is parsed as a URI for an ACTION_VIEW intent, so a tap opens it in
                // whichever app handles that URI.
                Uri uri = Uri.parse(source);
                intent.setData(uri);
                PendingIntent pendingIntent = PendingIntent.getActivity(context,0,intent, 0);
                mBuilder.setContentIntent(pendingIntent);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !channelId.equals(STATUS_CHANNEL_ID)) {
                // Alerts and errors each get a new id, one past the highest active one, so they
                // stack; for example, with ids 1 and 3 active the next uses id 4.
                idx = 1;
                for(StatusBarNotification active: mNotificationManager.getActiveNotifications()){
                    idx = Math.max(idx, active.getId() + 1);
                }
            }

            mNotificationManager.notify(idx, mBuilder.build());
        }
    }

    /**
     * Called only on API 26 and later, where NotificationChannel exists. Errors get high
     * importance and vibration; status and alerts get default importance.
     */
    @RequiresApi(api = 26)
    public static void createChannels(NotificationManager manager) {
        NotificationChannel statusChannel = new NotificationChannel(STATUS_CHANNEL_ID, STATUS_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        statusChannel.setShowBadge(true);

        NotificationChannel errorChannel = new NotificationChannel(ERROR_CHANNEL_ID, ERROR_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        errorChannel.enableVibration(true);
        errorChannel.setShowBadge(true);

        NotificationChannel alertChannel = new NotificationChannel(ALERTS_CHANNEL_ID, ALERTS_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        statusChannel.setShowBadge(true);

        manager.createNotificationChannel(statusChannel);
        manager.createNotificationChannel(errorChannel);
        manager.createNotificationChannel(alertChannel);
    }

    /**
     * The allow button runs the caller's listener. Deny only dismisses the dialog, so declining
     * triggers nothing further.
     */
    public static void sendPrompt(Context context, int titleRes, int textRes, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_presence_blue);
        builder.setTitle(titleRes);
        builder.setMessage(textRes);
        builder.setPositiveButton(R.string.button_allow, listener);
        builder.setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
