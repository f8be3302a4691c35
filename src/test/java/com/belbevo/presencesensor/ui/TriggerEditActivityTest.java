/*
 * Robolectric tests for the wifi and bluetooth choices of the trigger editor. The trigger is
 * passed as a string in EXTRA_TRIGGER. The radio group lists the saved SSID or device name first,
 * then scanned networks or bonded devices. The description text follows the negation box, the
 * requirement box and the checked radio. Scan results and bonded devices are given to the shadows
 * before open(), because the list is expected to be filled as soon as the screen is set up.
 */
package com.belbevo.presencesensor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belbevo.presencesensor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TriggerEditActivityTest {

    /**
     * The test inputs are JSON-like strings with unquoted keys and values, such as {type:wifi,
     * ssid:home-net}.
     */
    static TriggerEditActivity open(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TriggerEditActivity.class)
                .putExtra(TriggerEditActivity.EXTRA_TRIGGER, json);
        return Robolectric.buildActivity(TriggerEditActivity.class, intent).setup().get();
    }

    /**
     * Collects the label of each radio child in display order.
     */
    static List<String> choices(TriggerEditActivity screen) {
        RadioGroup group = screen.findViewById(R.id.trigger_edit_wifi_bluetooth_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    static String description(TriggerEditActivity screen) {
        return ((TextView) screen.findViewById(R.id.trigger_edit_wifi_bluetooth_description)).getText().toString();
    }

    @Test
    public void wifiListsSavedSsidThenScannedOnesAndDescriptionFollowsTheBoxes() {
        List<ScanResult> results = new ArrayList<>();
        // The scan has a duplicate "cafe", a blank " " and a repeat of the saved "home-net".
        for (String ssid : new String[]{"cafe", " ", "home-net", "cafe", "office"}) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            results.add(result);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);

        TriggerEditActivity screen = open("{type:wifi, ssid:home-net}");
        // The saved SSID comes first, the blank is dropped, and the repeated "cafe" and "home-net"
        // appear once, keeping first-seen order.
        assertEquals(Arrays.asList("home-net", "cafe", "office"), choices(screen));
        RadioGroup group = screen.findViewById(R.id.trigger_edit_wifi_bluetooth_list);
        // The saved entry at index 0 starts checked.
        assertEquals(group.getChildAt(0).getId(), group.getCheckedRadioButtonId());

        ((CheckBox) screen.findViewById(R.id.trigger_edit_wifi_bluetooth_negative)).setChecked(true);
        // The negation box inserts "not" before the network name.
        assertEquals("Wifi network is not home-net", description(screen));
        ((CheckBox) screen.findViewById(R.id.trigger_edit_wifi_bluetooth_requirement)).setChecked(true);
        // Child 2 is "office"; with both boxes ticked the text gains the "(Requirement) " prefix
        // and names the new choice.
        group.getChildAt(2).performClick();
        assertEquals("(Requirement) Wifi network is not office", description(screen));
    }

    @Test
    public void bluetoothListsSavedNameThenBondedDevices() {
        BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(car).setName("Car");
        BluetoothDevice watch = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(watch).setName("Watch");
        BluetoothDevice unnamed = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        // LinkedHashSet keeps the order car, unnamed, watch; the device with no name is expected
        // to be left out of the list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new LinkedHashSet<>(Arrays.asList(car, unnamed, watch)));

        TriggerEditActivity screen = open("{type:bluetooth, name:Headset}");
        // The saved name "Headset" leads even though no bonded device has that name.
        assertEquals(Arrays.asList("Headset", "Car", "Watch"), choices(screen));

        ((RadioGroup) screen.findViewById(R.id.trigger_edit_wifi_bluetooth_list)).getChildAt(1).performClick();
        ((CheckBox) screen.findViewById(R.id.trigger_edit_wifi_bluetooth_negative)).setChecked(true);
        // Child 1 is "Car"; with negation the bluetooth wording puts the name in quotes.
        assertEquals("Bluetooth device \"Car\" is not  connected", description(screen));
    }
}
