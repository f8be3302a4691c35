package com.belbevo.PresenceSensor;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public class UpdaterService extends JobService {
    static final int TASK_TAG_UPDATE = 0;
    static final int TASK_TAG_MAINTENANCE = 1;

    boolean error;

    /**
     * Uses current SSID to determine if device is at home or not.
     */
    static void scheduleUpdate(Context context){
        scheduleUpdate(context, PresenceData.getCurrentWifiSSID(context));
    }

    /**
     * Schedules a job that posts the location for the given SSID once a network is available.
     * @param ssid
     */
    static void scheduleUpdate(Context context, String ssid){
        Location location = PresenceData.getLocation(ssid);

        // Don't send if we've already uploaded this data.
        if(!PresenceData.lastPostedLocation.equals(location.getLocationName())) {
            PersistableBundle data = new PersistableBundle();
            data.putString("deviceId", PresenceData.getDeviceId());
            // Presence is stored as the text "true" or "false" because onStartJob reads it back
            // with getString and compares it to "true".
            data.putString("presence", location.getIsHome() + "");
            data.putString("location", location.getLocationName());

            ComponentName serviceName = new ComponentName(context,
                    UpdaterService.class);

            // The job id is fixed, so scheduling again replaces any pending update job; the cancel
            // in submitState relies on this same id.
            JobInfo.Builder jobInfo = new JobInfo.Builder(TASK_TAG_UPDATE, serviceName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setExtras(data).setOverrideDeadline(5000);

            JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
            int result = scheduler.schedule(jobInfo.build());
            if (result == JobScheduler.RESULT_SUCCESS) {
                NotificationUtil.sendNotification("com.belbevo.PresenceSensor.StatusChannel", "Pending update", "Your location will " +
                        "be updated when you have an internet connection.", context);
            } else {
                NotificationUtil.sendNotification("com.belbevo.PresenceSensor.StatusChannel", "Error scheduling update",
                        "Error when attempting to schedule an update", context);
            }
        }
    }

    /**
     * job and jobService are null when called directly rather than from onStartJob, and are passed
     * through to ServerUpdate unchanged.
     */
    static void submitState(Context context, JobParameters job, UpdaterService jobService, String deviceId, String location, boolean isHome, boolean maintenance){
        // Don't send if we've already uploaded this data and are not checking if we are no longer at home.
        if(location.equals(PresenceData.lastPostedLocation) && !maintenance){
            // remove pending scheduled update.
            ((JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE)).cancel(TASK_TAG_UPDATE);
        }else {
            try {
                ServerUpdate.updateServer(context, job, jobService, deviceId, isHome, location);
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message may be null, and then the notification has no body text.
                NotificationUtil.sendNotification("com.belbevo.PresenceSensor.ErrorChannel", "Update Error #1", e.getMessage(), context);
            }
        }
    }

    public static void submitCurrentState(Context context, boolean maintenance){
        Location location = PresenceData.getLocation(context);
        submitState(context, null, null, PresenceData.getDeviceId(), location.getLocationName(), location.getIsHome(), maintenance);
    }

    public static void submitCurrentState(Context context, String ssid, boolean maintenance){
        Location location = PresenceData.getLocation(ssid);
        submitState(context, null, null, PresenceData.getDeviceId(), location.getLocationName(), location.getIsHome(), maintenance);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        error = false;

        PersistableBundle data = params.getExtras();
        String deviceId = data.getString("deviceId");
        String location = data.getString("location");
        // A missing "presence" extra would throw here; scheduleUpdate always sets it.
        boolean isHome = data.getString("presence").equals("true");

        submitState(this, params, this, deviceId, location, isHome, false);

        // Returning true keeps the job open for work that continues after this method returns.
        return true;
    }

    public void reportError(){
        error = true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning error asks the scheduler to retry the job only after reportError has been
        // called.
        return error;
    }
}
