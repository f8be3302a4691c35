/*
 * Base for all trigger kinds: it holds the negative and requirement flags, read from JSON with
 * false as the default, and leaves description, editing, evaluation and serialization to each
 * subclass. parse picks the subclass from the type field. toString returns the trigger's JSON
 * text, which Location compares to match triggers.
 */
package com.belbevo.presencesensor.database.triggers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Trigger extends ContextWrapper {

  public abstract String getTitle();

  public abstract String getDescription();

  boolean negative;
  boolean requirement;

  public Trigger(JSONObject json, Context base) {
    super(base);
    negative = json.optBoolean("negative", false);
    requirement = json.optBoolean("requirement", false);
  }

  public abstract Integer getEditLayout();

  public abstract void handleEditScreen(Activity activity);

  public abstract boolean evaluate();

  public boolean isNegative() {
    return negative;
  }

  public boolean isRequirement() {
    return requirement;
  }

  public abstract JSONObject toJson() throws JSONException;

  /**
   * Parse a trigger instance from a JSON object
   * @param json Trigger JSON object
   * @param base Base context
   * @return Trigger instance
   */
  public static Trigger parse(JSONObject json, Context base) {
    // A missing type reads as unknown and, like any other unlisted type, gives null.
    switch (json.optString("type", "unknown")) {
      case "wifi":
        return new WifiTrigger(json, base);

      case "bluetooth":
        return new BluetoothTrigger(json, base);

      default:
        System.err.println("Invalid trigger type: " +
          json.optString("type", "unknown"));
        return null;
    }
  }

  @Override
  public String toString() {
    try {
      return toJson().toString();
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }
}
