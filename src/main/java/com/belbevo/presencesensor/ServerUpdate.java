/*
 * Talks to the presence server through Volley. updateServer posts the device id, a presence flag
 * and a location name as JSON, and getNewId fetches a new device id. After a successful post, it
 * reloads stored data, records the posted location and saves. It then turns the JSON reply into an
 * error, alert or status notification and stops the job it was given. Both requests share one
 * queue, created on first use and bound to the application context.
 */
package com.belbevo.PresenceSensor;

import android.app.job.JobParameters;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerUpdate{
    private static final String serverUrl = "https://server.example";
    // One queue for all requests: each queue starts worker threads that are never stopped.
    private static RequestQueue queue;

    private static RequestQueue getQueue(Context context){
        // The application context is used so the long-lived queue does not keep an Activity alive.
        if(queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }

    /**
     * jobParameters and jobService are null when called outside a job; then the callbacks only
     * notify and save.
     */
    static void updateServer(final Context context, @Nullable final JobParameters jobParameters, @Nullable final UpdaterService jobService, String deviceId, boolean present, final String location){
        String url = serverUrl+"/presence";
        //construct post body
        JSONObject messageBody = new JSONObject();
        try{
            messageBody.put("present", present);
            messageBody.put("id", deviceId);
            messageBody.put("location", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String mRequestBody = messageBody.toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Data is reloaded before lastPostedLocation is set, so the save that
                        // follows writes current stored values rather than stale statics.
                        PresenceData.loadData(context);
                        PresenceData.lastPostedLocation = location;
                        PresenceData.saveData(context);
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            // {"error":true,"message":m} gives an error notification.
                            // {"error":false,"message":m,"type":t} gives an alert titled t when
                            // alerts are on, and otherwise the status notice. A reply missing
                            // "error", or one that is not JSON, throws, so no notification is
                            // sent.
                            if(responseObj.getBoolean("error")){
                                NotificationUtil.sendNotification(NotificationUtil.ERROR_CHANNEL_ID, "Update error #3", responseObj.getString("message"), context);
                            }else if(responseObj.has("message") && PresenceData.notifyAlert){
                                if(responseObj.has("src")){
                                    NotificationUtil.sendNotification(NotificationUtil.ALERTS_CHANNEL_ID, responseObj.getString("type"), responseObj.getString("message"), responseObj.getString("src"), context);
                                }else{
                                    NotificationUtil.sendNotification(NotificationUtil.ALERTS_CHANNEL_ID, responseObj.getString("type"), responseObj.getString("message"), context);
                                }
                            }else {
                                NotificationUtil.sendNotification(NotificationUtil.STATUS_CHANNEL_ID, "Update successful", "Update successfully posted to server", context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // This runs after the parsing attempt whether or not it succeeded, so
                        // every successful response ends the job.
                        if(jobService != null) {
                            jobService.onStopJob(jobParameters);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures notify on the error channel; inside a job, they also
                // call reportError before ending it.
                NotificationUtil.sendNotification(NotificationUtil.ERROR_CHANNEL_ID, "Update error #2", "Error: "+error.toString(), context);
                Log.e("LOG_VOLLEY", error.toString());
                if(jobService != null) {
                    jobService.reportError();
                    jobService.onStopJob(jobParameters);
                }
            }
        }) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                try {
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString = "";
                if (response != null) {
                    // The body bytes are decoded with the platform default charset; any charset in
                    // the response headers is ignored.
                    responseString = new String(response.data);
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }
        };


        // Add the request to the RequestQueue.
        System.out.println("Adding request to queue");
        getQueue(context).add(stringRequest);
    }

    static void getNewId(final Context context){
        String url = serverUrl+"/newid";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The whole response body becomes the device id. It is saved at once, and
                        // MainActivity is refreshed if one was registered.
                        PresenceData.setDeviceId(response);
                        System.out.println("Got id: "+response);
                        PresenceData.saveData(context);
                        if(PresenceData.mainActivity != null) PresenceData.mainActivity.refresh();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the id stays unset, so the next loadData requests a new one again.
                NotificationUtil.sendNotification(NotificationUtil.ERROR_CHANNEL_ID, "Connection error", "Error getting device id from server", context);
            }
        });

        getQueue(context).add(stringRequest);
    }
}
