/*
 * Holds the app's shared state in static fields: notification flags, the last posted location, the
 * device id and the list of locations. This state is persisted to the "presenceData"
 * SharedPreferences. loadData replaces all of it from storage and writes it back, while the edit
 * methods change only memory until saveData runs. getLocation maps the connected Wi-Fi name to the
 * first location listing it, or to the shared away location.
 */
package com.belbevo.PresenceSensor;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PresenceData {
    static boolean notifyStatus;
    static boolean notifyError;
    static boolean notifyAlert;
    static String lastPostedLocation;
    static String deviceId;
    static MainActivity mainActivity;
    static ArrayList<Location> locations;
    static ServerUpdate updater;

    static{
        notifyError = true;
        notifyStatus = false;
        notifyAlert = true;
        lastPostedLocation = "Away";
    }
    static void loadData(Context context){
        SharedPreferences prefs = context.getSharedPreferences("presenceData", Context.MODE_PRIVATE);
        updater = new ServerUpdate();
        notifyStatus = prefs.getBoolean("notifyStatus", false);
        notifyError = prefs.getBoolean("notifyError", true);
        notifyAlert = prefs.getBoolean("notifyAlert", true);
        lastPostedLocation = prefs.getString("lastPostedLocation", "Away");
        deviceId = prefs.getString("deviceId", null);
        // With no saved location set, a single Home location is built from the homeSSID string
        // set, which is empty if that is missing too.
        loadLocations(prefs.getStringSet("locations", null), prefs);
        // The id request finishes later, so the saveData just below writes no id; the request's
        // callback saves again once an id arrives.
        if(deviceId == null){
            ServerUpdate.getNewId(context);
        }
        saveData(context);
    }

    private static void loadLocations(Set<String> serializedLocations, SharedPreferences prefs){
        locations = new ArrayList<>();
        if(serializedLocations == null){
            locations.add(new Location("Home", prefs.getStringSet("homeSSID", new HashSet<String>()), true));
        }else{
            Gson parser = new Gson();
            // Locations are stored as an unordered set. After loading, list order, and with it
            // every location index, need not match the order saved, and identical locations
            // collapse into one.
            for(String location: serializedLocations){
                locations.add(parser.fromJson(location, Location.class));
            }
        }
    }

    static void saveData(Context context){
        //serialize location data
        Set<String> serializedLocations = new HashSet<>();
        Gson parser = new Gson();
        for(Location location: locations){
            serializedLocations.add(parser.toJson(location, Location.class));
        }

        System.out.println("Data saved");
        SharedPreferences prefs = context.getSharedPreferences("presenceData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("deviceId", deviceId);
        editor.putStringSet("locations", serializedLocations);
        editor.putBoolean("notifyStatus", notifyStatus);
        editor.putBoolean("notifyError", notifyError);
        editor.putBoolean("notifyAlert", notifyAlert);
        editor.putString("lastPostedLocation", lastPostedLocation);

        // apply writes in the background and returns at once.
        editor.apply();
    }

    static void setMainActivity(MainActivity context){
        mainActivity = context;
    }

    static String getDeviceId(){
        return deviceId;
    }

    static void setDeviceId(String value){
        deviceId = value;
    }

    static void addNetwork(String network, int locationPosition){
        locations.get(locationPosition).addNetwork(network);
    }

    static void updateLocation(Location location, int locationPosition){
        locations.set(locationPosition, location);
    }

    static void addLocation(Location location){
        locations.add(location);
    }


    static void removeNetwork(int locationPosition, int networkPosition){
        locations.get(locationPosition).removeAtPosition(networkPosition);
    }

    static void removeLocation(int locationPosition){
        locations.remove(locationPosition);
    }

    static Location getLocation(Context context) {
        return getLocation(getCurrentWifiSSID(context));
    }

    /**
     * The first match in list order wins. An SSID listed nowhere yields the shared Location.away
     * object, which all such callers receive.
     */
    static Location getLocation(String SSID) {
        for(Location location: locations){
            if(location.containsNetwork(SSID)){
                return location;
            }
        }
        return Location.away;
    }

    static String getCurrentWifiSSID(Context context)
    {
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = "";
        if (wifiManager != null)
            ssid = wifiManager.getConnectionInfo().getSSID();
        // The platform reports a UTF-8 name wrapped in double quotes, so one pair is stripped:
        // "\"Home\"" becomes Home.
        if (ssid.startsWith("\"") && ssid.endsWith("\""))
            ssid = ssid.substring(1, ssid.length()-1);
        return ssid;
    }
}
