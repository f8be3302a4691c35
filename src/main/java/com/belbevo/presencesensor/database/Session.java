/*
 * Keeps the stored state (a device id, the last reported presence and the list of locations) in
 * one private SharedPreferences file. The constructor loads this state, parses the stored JSON
 * text into a preferences object and Location instances, and converts an older layout when it
 * finds one. checkPresence asks each location to evaluate in list order. needsSync compares that
 * result and the charging state with the last report, and reportSync records a new report. Every
 * location change and every report ends in commit, which rewrites the whole file.
 */
package com.belbevo.presencesensor.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.belbevo.presencesensor.database.triggers.WifiTrigger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Session extends ContextWrapper {

  final static int SETTINGS_VERSION = 1;

  /**
   * Working copy of the stored keys after loading, with presence parsed into a JSON object; commit
   * takes locations from the list below, not from this copy.
   */
  JSONObject preferences;

  ArrayList<Location> locations = new ArrayList<>();

  // Set when the stored configuration could not be read, so that commit leaves it as it is.
  boolean loadFailed = false;

  public Session(Context base) {
    super(base);

    try {
      loadConfig();
    } catch (JSONException e) {
      e.printStackTrace();
      loadFailed = true;
    }
  }

  /**************************************************************************************
   * Getters, setters *
   **************************************************************************************/

  public String getId() {
    return preferences.optString("id", null);
  }

  public ArrayList<Location> getLocations() {
    return locations;
  }

  public Location getLocation(String name) {
    for (Location location : locations) {
      if (location.getName().equals(name)) {
        return location;
      }
    }

    return null;
  }

  /**************************************************************************************
   * Database management *
   **************************************************************************************/

  /**
   * Load the configuration and apply settings.
   */
  void loadConfig()
    throws JSONException {

    SharedPreferences pref =
      getSharedPreferences("presenceData", Context.MODE_PRIVATE);

    preferences = new JSONObject(pref.getAll());

    System.out.println(preferences);

    // Data written by commit carries settingsVersion 2, and data with no version key counts as 1,
    // so both take this branch. The other branch runs only when a configVersion key exists or the
    // version is below 1.
    if (!preferences.has("configVersion") &&
      preferences.optInt("settingsVersion", 1) >= 1) {

      if (!preferences.has("locations")) {
        System.out.println("No locations found. Generating default config.");

        JSONArray locationsArray = new JSONArray();
        Location location = new Location(this);
        location.setName("Home");
        location.setHome(true);

        // The Location object itself goes into the array. The loop below reads it back through
        // optString, which calls its toString and so gets its JSON text.
        locationsArray.put(location);
        preferences.put("locations", locationsArray);
      } else {
        preferences.put("locations", new JSONArray(
          preferences.optString("locations")));
      }

      if (!preferences.has("presence")) {
        System.out.println("No presence data found. Setting default settings.");

        JSONObject presence = new JSONObject();

        presence.put("present", false);
        presence.put("location", "Away");

        preferences.put("presence", presence);
      } else {
        preferences.put("presence", new JSONObject(
          preferences.optString("presence")));
      }

      System.out.println(preferences);

      System.out.println("Logging locations...");

      JSONArray locationsArray = preferences.optJSONArray("locations");
      System.out.println(locationsArray);
      for (int i = 0; i < locationsArray.length(); i++) {
        JSONObject json = new JSONObject(locationsArray.optString(i));
        locations.add(new Location(json, this));
      }

      System.out.println("Config loaded");
    } else {
      System.out.println("Old settings version detected.");
      System.out.println(preferences.toString(1));

      JSONObject newPreferences = new JSONObject();

      newPreferences.put("id", preferences.optString("deviceId", null));

      // This older layout keeps each location with an isHome flag and a plain list of network
      // names; each name becomes a Wifi trigger on the rebuilt location.
      JSONArray jsonLocations = preferences.getJSONArray("locations");
      for (int i = 0; i < jsonLocations.length(); i++) {
        JSONObject jsonLocation =
          new JSONObject(jsonLocations.get(i).toString());

        Location location = new Location(this);
        location.setName(jsonLocation.getString("name"));
        location.setHome(jsonLocation.getBoolean("isHome"));

        JSONArray jsonNetworks = jsonLocation.getJSONArray("networks");
        for (int ii = 0; ii < jsonNetworks.length(); ii++) {
          WifiTrigger trigger = new WifiTrigger(this);
          trigger.setSsid(jsonNetworks.getString(ii));

          location.addTrigger(trigger);
        }

        locations.add(location);
      }

      // Only the id is carried over and presence is dropped, so commit writes no presence entry
      // and the next needsSync returns true.
      preferences = newPreferences;

      System.out.println(preferences.toString(1));

      commit();
    }
  }

  /**
   * Commit a locations update to the SharedPreferences object
   */
  public void commit() {
    if (loadFailed) {
      System.err.println("The stored configuration could not be loaded. " +
        "Changes will not be saved for this session.");
      return;
    }

    SharedPreferences pref =
      getSharedPreferences("presenceData", Context.MODE_PRIVATE);

    SharedPreferences.Editor edit = pref.edit();
    // The file is cleared and then rewritten whole, so any key not written below is lost.
    edit.clear();

    edit.putInt("settingsVersion", 2);

    edit.putString("id", preferences.optString("id", null));

    if (preferences.has("presence")) {
      edit.putString("presence",
        preferences.optJSONObject("presence").toString());
    }

    try {
      JSONArray locationsArray = new JSONArray();

      // Locations are serialized from the list, so changes made directly to Location objects are
      // saved here.
      for (Location location : locations) {
        locationsArray.put(location.toJson());
      }

      edit.putString("locations", locationsArray.toString());
    } catch (JSONException e) {
      System.err.println("Could not generate JSON from session. " +
        "Changes will not be saved for this session.");
      e.printStackTrace();

      return;
    }

    edit.apply();
  }

  /**************************************************************************************
   * Presence data management *
   **************************************************************************************/
  public Location checkPresence() {
    System.out.println("Checking presence based on " + locations.size() + " locations.");
    // The first location that evaluates true wins, so list order sets priority. When none match, a
    // new location named Away, not home, is returned without being added to the list.
    for (Location location : locations) {
      if (location.evaluate()) {
        return location;
      }
    }

    Location location = new Location(this);
    location.setName("Away");
    location.setHome(false);
    return location;
  }

  /**
   * Check presence status and determine if the data needs to be synchronized
   *
   * @return True if the data should be synchronized
   */
  public boolean needsSync() {
    Location location = checkPresence();

    JSONObject presencePref = preferences.optJSONObject("presence");

    Intent batteryStatus = registerReceiver(null,
      new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    // The battery-changed broadcast is sticky, so registering a null receiver only returns its
    // last intent. A status of -1 means the extra was missing, and it counts as not charging.
    int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

    boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
      status == BatteryManager.BATTERY_STATUS_FULL;

    // Sync is needed when nothing was reported yet, when the location name changed, or when the
    // charging state changed. For example, a stored report of Home, not charging, and a current
    // match for Home while plugged in give true. A report with no charging key falls back to the
    // current state, so that test never differs.
    return presencePref == null ||
      !location.getName().equals(presencePref.optString(
        "location", "Away")) ||
      presencePref.optBoolean("charging", charging) != charging;
  }

  /**
   * Store the latest synchronized presence status and commit it
   *
   * @param location Location that was reported
   */
  public void reportSync(Location location) {
    JSONObject presenceData = new JSONObject();
    try {
      Intent batteryStatus = registerReceiver(null,
        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

      int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

      boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
        status == BatteryManager.BATTERY_STATUS_FULL;

      presenceData.put("charging", charging);
      presenceData.put("location", location.getName());
      presenceData.put("present", location.isHome());

      // The new object replaces the old presence whole. If a put fails, commit still runs with the
      // presence already stored.
      preferences.put("presence", presenceData);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    commit();
  }

  /**************************************************************************************
   * Location management *
   **************************************************************************************/

  public void addLocation(Location location) {
    System.out.println("Adding location: " + location);

    locations.add(location);

    commit();
  }

  /**
   * The location is deleted and then re-added, so it moves to the end of the list and gets the
   * lowest priority in checkPresence. The file is also written twice.
   */
  public void editLocation(String original, Location location) {
    deleteLocation(original);
    addLocation(location);
  }

  public void deleteLocation(String name) {
    System.out.println("Deleting location: " + name);
    for (int i = 0; i < locations.size(); i++) {
      if (locations.get(i).getName().equals(name)) {
        locations.remove(i);
        commit();
        return;
      }
    }


    // Commit runs even when no location had that name.
    commit();
  }

  public void setId(String id)
    throws JSONException {
    // The new id reaches storage only on the next commit.
    preferences.put("id", id);
  }
}
