/*
 * Matches when the SSID of the connected Wi-Fi network equals a chosen SSID, or, when the negative
 * flag is set, differs from it. The SSID comes from JSON, the edit screen's radio list sets it,
 * and toJson writes it back under the type wifi, together with the two flags.
 */
package com.belbevo.presencesensor.database.triggers;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belbevo.presencesensor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiTrigger extends Trigger {

  @Override
  public String getTitle() {
    return "Wifi Change";
  }

  /**
   * SSID to match, without quotes; it is null until one is chosen.
   */
  String ssid;

  public WifiTrigger(JSONObject json, Context base) {
    super(json, base);
    ssid = json.optString("ssid", null);
  }

  public WifiTrigger(Context base) {
    this(new JSONObject(), base);
  }

  /**************************************************************************************
   * Getters, setters *
   **************************************************************************************/
  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  public String getSsid() {
    return ssid;
  }

  @Override
  public String getDescription() {
    return (isRequirement() ? "(Requirement) " : "") +
      "Wifi network " + (isNegative() ? "is not " : "is ") + ssid;
  }

  @Override
  public Integer getEditLayout() {
    return R.layout.trigger_edit_wifi_bluetooth;
  }

  @Override
  public void handleEditScreen(final Activity activity) {

    final TextView description =
      activity.findViewById(R.id.trigger_edit_wifi_bluetooth_description);

    description.setText(getDescription());

    CheckBox negative = activity.findViewById(R.id.trigger_edit_wifi_bluetooth_negative);
    negative.setChecked(this.isNegative());
    negative.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        WifiTrigger.this.negative = isChecked;
        description.setText(getDescription());
      }
    });

    CheckBox requirement = activity.findViewById(R.id.trigger_edit_wifi_bluetooth_requirement);
    requirement.setChecked(this.isRequirement());
    requirement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        WifiTrigger.this.requirement = isChecked;
        description.setText(getDescription());
      }
    });


    // The current SSID is listed first so that it stays selectable when the network is out of
    // range; blank scan names and names already listed are skipped.
    ArrayList<String> allSsids = new ArrayList<>();

    if (ssid != null) {
      allSsids.add(ssid);
    }

    WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

    // These are the results of the last scan the system holds. No new scan starts here, so the
    // list may be stale or empty.
    List<ScanResult> scanResults = manager.getScanResults();

    for (ScanResult result : scanResults) {
      if (result.SSID.trim().length() > 0 && !allSsids.contains(result.SSID)) {
        allSsids.add(result.SSID);
      }
    }

    RadioGroup radioGroup = activity.findViewById(R.id.trigger_edit_wifi_bluetooth_list);

    // Each radio's listener acts only when it is checked, so unchecking the previous choice leaves
    // the SSID alone.
    for (final String item : allSsids) {
      RadioButton radio = new RadioButton(activity);
      radio.setText(item);
      radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (!isChecked) {
            return;
          }

          ssid = item;
          description.setText(getDescription());
        }
      });
      radioGroup.addView(radio);

      // The radio is checked after addView so that it has an id; checking it fires the listener,
      // which stores the same SSID again.
      if (item.equals(ssid)) {
        radioGroup.check(radio.getId());
      }
    }
  }

  @Override
  public boolean evaluate() {
    System.out.println("(Evaluating " + (isRequirement() ? "requirement" : "trigger") + ") " + getDescription());
    WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

    // With "Home" connected, stripping the quotes gives Home. A match then gives true for a normal
    // trigger and false for a negative one, and a mismatch gives the reverse.
    String currentSsid = wifiManager.getConnectionInfo().getSSID();

    System.out.println("Current ssid: " + currentSsid);

    // The reported SSID is wrapped in quotes
    return (currentSsid.substring(1, currentSsid.length() - 1)
      .equals(this.ssid)) == !this.isNegative();

  }

  @Override
  public JSONObject toJson()
    throws JSONException {
    JSONObject json = new JSONObject();

    json.put("type", "wifi");
    json.put("ssid", ssid);
    json.put("negative", isNegative());
    json.put("requirement", isRequirement());

    return json;
  }
}
