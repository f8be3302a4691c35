/*
 * Holds one named place with a home flag and a list of triggers, read from a JSON object and
 * written back to one by toJson. Triggers are parsed through Trigger.parse, and evaluate combines
 * their results into one yes or no for the place. The add, edit and delete methods change the
 * trigger list in place, and saving is left to the caller.
 */
package com.belbevo.presencesensor.database;

import android.content.Context;
import android.content.ContextWrapper;

import com.belbevo.presencesensor.database.triggers.Trigger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Location extends ContextWrapper {

  ArrayList<Trigger> triggers = new ArrayList<>();

  String name;
  Boolean home;

  public Location(JSONObject json, Context base) {
    super(base);

    name = json.optString("name", "");
    home = json.optBoolean("home", false);

    try {
      // optString gives the stored value as text whether it is a JSON array or a string holding
      // one, so both forms parse here; a missing key gives an empty list, and text that cannot be
      // parsed is logged and leaves the list empty.
      JSONArray arrayTriggers = new JSONArray(json.optString("triggers", "[]"));
      for (int i = 0; i < arrayTriggers.length(); i++) {
        JSONObject triggerJson = arrayTriggers.optJSONObject(i);
        // Trigger.parse returns null for an unknown type, and such a trigger is skipped.
        Trigger trigger = Trigger.parse(triggerJson, this);
        if (trigger != null) {
          triggers.add(trigger);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public Location(Context base) {
    this(new JSONObject(), base);
    System.out.println("Triggers loaded: " + triggers.size());
  }

  /**
   * Evaluate all of the triggers for this location.
   *
   * @return True if the trigger criteria are met and requirements are satisfied.
   */
  public boolean evaluate() {
    System.out.println("Evaluating " + triggers.size() + " triggers for location " + name);
    // A requirement that fails returns false at once; otherwise the place matches only if at least
    // one non-requirement trigger passes. For example, two passing requirements and no other
    // trigger give false, and so does an empty list.
    Boolean result = false;

    for (Trigger trigger : triggers) {
      if (trigger.isRequirement()) {
        if (!trigger.evaluate()) {
          return false;
        }
      } else {
        if (trigger.evaluate()) {
          result = true;
        }
      }
    }

    return result;
  }

  public ArrayList<Trigger> getTriggers() {
    return triggers;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Boolean isHome() {
    return home;
  }

  public void setHome(Boolean home) {
    this.home = home;
  }

  public JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();
    json.put("name", name);
    json.put("home", home);

    JSONArray jsonTriggers = new JSONArray();

    for (Trigger trigger : triggers) {
      jsonTriggers.put(trigger.toJson());
    }

    json.put("triggers", jsonTriggers);

    return json;
  }

  @Override
  public String toString() {
    try {
      return toJson().toString();
    } catch (JSONException e) {
      e.printStackTrace();
      return "{}";
    }
  }

  /**************************************************************************************
   * Trigger management *
   **************************************************************************************/

  public void addTrigger(Trigger trigger) {
    triggers.add(trigger);
  }

  /**
   * The edited trigger is appended after the removal, so it moves to the end of the list.
   */
  public void editTrigger(Trigger original, Trigger edited) {
    deleteTrigger(original);
    addTrigger(edited);
  }

  public void deleteTrigger(Trigger original) {
    System.out.println("Deleting trigger: " + original.getDescription());
    // Triggers are matched by their JSON text, so any trigger with the same type, target and flags
    // counts as equal. Only the first match is removed, and no match leaves the list unchanged.
    for (int i = 0; i < triggers.size(); i++) {
      if (triggers.get(i).toString().equals(original.toString())) {
        triggers.remove(i);
        return;
      }
    }
  }
}
