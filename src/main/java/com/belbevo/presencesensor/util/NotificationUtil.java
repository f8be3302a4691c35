/*
 * Posts app notifications on two channels, errors and debug, each gated by its own user
 * preference, and shows a two-button consent dialog used by the permission code. sendNotification
 * creates both channels on Android O and later before posting, then filters by channel and
 * preference. It can attach a link to open, and it picks an id so that debug notifications replace
 * each other while errors accumulate. Callers pass ERROR_CHANNEL_ID or DEBUG_CHANNEL_ID as the
 * channel.
 */
package com.belbevo.presencesensor.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.belbevo.presencesensor.R;

public class NotificationUtil {
    public static final String ERROR_CHANNEL_ID = "com.belbevo.presencesensor.ErrorChannel";
    public static final String ERROR_CHANNEL_NAME = "Errors";
    public static final String DEBUG_CHANNEL_ID = "com.belbevo.presencesensor.DebugChannel";
    public static final String DEBUG_CHANNEL_NAME = "Debug";

    /**
     * Same as the five-argument form with no link, so tapping the notification opens nothing.
     */
    public static void sendNotification(String channel, String title, String message, Context context) {
        sendNotification(channel, title, message, null, context);
    }

    public static void sendNotification(String channel, String title, String message, String url, Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Errors are shown unless the user turned them off, and debug notifications only once the
        // user turned them on.
        Boolean notify_error = sharedPref.getBoolean("notify_error", true);
        Boolean notify_debug = sharedPref.getBoolean("notify_debug", false);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // On O and later a notification needs an existing channel to be shown, and creating both
        // channels on every call keeps that true without a separate setup step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels(mNotificationManager);
        }

        // Only the two known channel ids can post. Any other channel string, or a channel whose
        // preference is off, returns without a notification or a log line.
        if ((channel.equals(ERROR_CHANNEL_ID) && notify_error) || ((channel.equals(DEBUG_CHANNEL_ID) && notify_debug))) {
            System.out.println(title + " - " + message);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channel)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.drawable.ic_presence_blue)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message));
            // A url makes the notification open it through an ACTION_VIEW intent when tapped; for
            // example, an https link opens in a browser.
            if (url != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
            }

            // Debug notifications, and every notification before M, keep id 0 and so replace one
            // another, because getActiveNotifications needs M.
            int id = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !channel.equals(DEBUG_CHANNEL_ID)) {
                // Error ids are one past the highest id showing, e.g. 1 and 3 showing gives id 4,
                // so errors stack instead of replacing a still-showing one.
                id = 1;
                for (StatusBarNotification active : mNotificationManager.getActiveNotifications()) {
                    id = Math.max(id, active.getId() + 1);
                }
            }

            mNotificationManager.notify(id, mBuilder.build());
        }
    }

    /**
     * Registers debug at default importance and errors at high importance, and calling it again
     * with the same ids adds no duplicate channels.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    static void createChannels(NotificationManager mNotificationManager) {
        // create android channel
        NotificationChannel debugChannel = new NotificationChannel(DEBUG_CHANNEL_ID,
                DEBUG_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        // Sets whether notifications posted to this channel should show a badge
        debugChannel.setShowBadge(true);

        NotificationChannel errorChannel = new NotificationChannel(ERROR_CHANNEL_ID,
                ERROR_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        // Sets whether notification posted to this channel should vibrate.
        errorChannel.enableVibration(true);
        // Sets whether notifications posted to this channel should show a badge
        errorChannel.setShowBadge(true);

        // Register channel with system. You can't change the importance
        // or other notification behaviors after this.
        mNotificationManager.createNotificationChannel(debugChannel);
        mNotificationManager.createNotificationChannel(errorChannel);
    }

    /**
     * Shows a dialog with a string-resource title and message, an Allow button that runs the given
     * listener and a Deny button that only dismisses.
     */
    public static void sendPrompt(Context context, int title, int content, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_presence_blue);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.button_allow, listener);
        builder.setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // The message view exists only once the dialog is shown, so the movement method is set
        // afterwards to make links in the message text tappable.
        AlertDialog dialog = builder.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
