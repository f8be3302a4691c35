/*
 * Drives the permission flow: the battery-optimization exemption prompt comes first, then location
 * permission in stages. Fine and coarse location are requested together while fine is missing, and
 * only a later call, once fine is granted, goes on to background location on Q and later. Where
 * the system says a rationale should be shown, the app's own Allow/Deny dialog comes first and the
 * system request runs from its Allow button. Requests return at once, so results arrive later in
 * the activity's onRequestPermissionsResult.
 */
package com.belbevo.presencesensor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belbevo.presencesensor.R;

public class PermissionsUtil {

    public static void requestAll(Activity activity) {
        // The optimization prompt only shows a dialog and does not wait, so the location checks
        // below run right away and their system dialog may appear alongside it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestOptimizations(activity);
        }

        // Each call advances one stage: the first call asks for fine location, and a call made
        // after it is granted asks for background location.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                NotificationUtil.sendPrompt(activity,
                        R.string.location_permission_title,
                        R.string.location_permission_message,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // If the user grants only coarse location, fine stays denied and
                                // the next call asks again.
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                                dialogInterface.dismiss();
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Background location exists only from Q and is asked for separately, once foreground
            // location is granted: the system refuses it before that.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    NotificationUtil.sendPrompt(activity,
                            R.string.location_permission_title,
                            R.string.location_permission_message,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 0);
                                    dialogInterface.dismiss();
                                }
                            });
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 1);
                }
            }
        }
    }

    /**
     * Returns at once when the app is already exempt. Otherwise the prompt's Allow button opens
     * the system screen that asks to exempt this app, identified by a package: URI.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestOptimizations(Activity activity) {
        // Optimizations
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            return;
        }

        NotificationUtil.sendPrompt(activity, R.string.optimization_title, R.string.optimization_content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                System.out.println("Requesting whitelist");

                Intent intent = new Intent();
                String packageName = activity.getPackageName();
                intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                // Dismissing before starting the activity means no prompt is left over the app
                // when the user returns from that screen.
                dialogInterface.dismiss();
                activity.startActivity(intent);
            }
        });
    }
}
