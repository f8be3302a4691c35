/*
 * Matches when a bonded Bluetooth device with a chosen name is connected, or, when the negative
 * flag is set, is not connected. The name comes from JSON, the edit screen's radio list sets it,
 * and toJson writes it back under the type bluetooth, together with the two flags. isConnected
 * reads each device's connection state by reflection.
 */
package com.belbevo.presencesensor.database.triggers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belbevo.presencesensor.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothTrigger extends Trigger {

  @Override
  public String getTitle() {
    return "Bluetooth Change";
  }

  /**
   * Name of the bonded device to match; it is null until one is chosen.
   */
  String name;

  public BluetoothTrigger(JSONObject json, Context base) {
    super(json, base);

    name = json.optString("name", null);
  }

  public BluetoothTrigger(Context base) {
    this(new JSONObject(), base);
  }

  /**************************************************************************************
   * Getters, setters *
   **************************************************************************************/
  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public String getDescription() {
    return (isRequirement() ? "(Requirement) " : "") +
      "Bluetooth device \"" + name + "\" " + (isNegative() ? "is not " : "is ") +
      " connected";
  }

  @Override
  public Integer getEditLayout() {
    return R.layout.trigger_edit_wifi_bluetooth;
  }

  @Override
  public void handleEditScreen(Activity activity) {

    TextView description =
      activity.findViewById(R.id.trigger_edit_wifi_bluetooth_description);

    description.setText(getDescription());

    CheckBox negative = activity.findViewById(R.id.trigger_edit_wifi_bluetooth_negative);
    negative.setChecked(this.isNegative());
    negative.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox listeners write the base class fields directly and refresh the description
        // at once.
        BluetoothTrigger.this.negative = isChecked;
        description.setText(getDescription());
      }
    });

    CheckBox requirement = activity.findViewById(R.id.trigger_edit_wifi_bluetooth_requirement);
    requirement.setChecked(this.isRequirement());
    requirement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BluetoothTrigger.this.requirement = isChecked;
        description.setText(getDescription());
      }
    });


    // The current name is listed first so that it stays selectable even when that device is no
    // longer bonded; names already listed are skipped.
    ArrayList<String> allBluetooths = new ArrayList<>();

    if (name != null) {
      allBluetooths.add(name);
    }

    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();

    // Devices that report no name cannot be matched by name, so they are not listed.
    for (BluetoothDevice device : devices) {
      if (device.getName() != null && !allBluetooths.contains(device.getName())) {
        allBluetooths.add(device.getName());
      }
    }

    RadioGroup radioGroup = activity.findViewById(R.id.trigger_edit_wifi_bluetooth_list);

    for (final String item : allBluetooths) {
      RadioButton radio = new RadioButton(activity);
      radio.setText(item);
      radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (!isChecked) {
            return;
          }

          BluetoothTrigger.this.name = item;
          description.setText(getDescription());
        }
      });
      radioGroup.addView(radio);

      if (item.equals(name)) {
        // The radio is checked only after addView, because the group gives a radio its id when it
        // is added. Checking it also fires the listener above, which sets name to the same value.
        radioGroup.check(radio.getId());
      }
    }
  }

  @Override
  public boolean evaluate() {
    System.out.println("(Evaluating " + (isRequirement() ? "requirement" : "trigger") + ") " + getDescription());
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();

    // Only the first bonded device with a matching name decides the result, which is true when the
    // connection state equals !isNegative(). For example, a disconnected device with negative set
    // gives false == false, so true. When no bonded device has the name, the result is false even
    // for a negative trigger.
    for (BluetoothDevice device : devices) {
      // A device that reports no name never matches.
      if (device.getName() != null && device.getName().equals(name)) {
        return isConnected(device) == !isNegative();
      }
      System.out.println(device.getName() + " - " + isConnected(device));
    }

    return false;
  }

  @Override
  public JSONObject toJson()
    throws JSONException {
    JSONObject json = new JSONObject();

    json.put("type", "bluetooth");
    json.put("name", name);
    json.put("negative", isNegative());
    json.put("requirement", isRequirement());

    return json;
  }

  /**
   * Calls the device's isConnected method by reflection and wraps any failure, including a missing
   * method, in an IllegalStateException, which propagates out of evaluate.
   */
  public static boolean isConnected(BluetoothDevice device) {
    try {
      Method m = device.getClass().getMethod("isConnected",
        (Class[]) null);
      return (Boolean) m.invoke(device, (Object[]) null);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
