/*
 * Reacts to Wi-Fi connectivity broadcasts. It acts when Wi-Fi connects, or when it disconnects
 * while no network is active. In either case it reloads stored data, sends the current presence
 * through UpdaterService and schedules the next update.
 */
package com.belbevo.PresenceSensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        NetworkInfo networkInfo =
                intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED ||
                    (networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) && !getActive(context)) {
                PresenceData.loadData(context);
                if(getActive(context)){
                    UpdaterService.submitCurrentState(context, false);
                }else {
                    // With no active network, the submission is deferred by 2000 ms on a Handler
                    // bound to the receiving thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            UpdaterService.submitCurrentState(context, false);
                        }
                    }, 2000);
                }
                UpdaterService.scheduleUpdate(context);
            }
        }
    }
    /**
     * Any failure, including a null active network when nothing is connected, counts as not
     * connected.
     */
    boolean getActive(Context context){
        try {
            NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return activeNetwork.isConnected();
        }catch(Exception e){
            return false;
        }
    }
}
