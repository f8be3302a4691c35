package com.belbevo.presencesensor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belbevo.presencesensor.database.triggers.BluetoothTrigger;
import com.belbevo.presencesensor.database.triggers.WifiTrigger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PresenceRulesTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        connectTo(app, "home-net");
    }

    static void connectTo(Context context, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    Location location(String triggers) throws Exception {
        return new Location(new JSONObject("{name:L, triggers:" + triggers + "}"), app);
    }

    @Test
    public void requirementsVetoAndAnyOtherMatchingTriggerPasses() throws Exception {
        assertTrue(location("[{type:wifi, ssid:other}, {type:wifi, ssid:home-net}]").evaluate());
        assertTrue(location("[{type:wifi, ssid:home-net, requirement:true}, {type:wifi, ssid:other, negative:true}]").evaluate());
        assertFalse(location("[{type:wifi, ssid:other, requirement:true}, {type:wifi, ssid:home-net}]").evaluate());
        // A passing requirement alone does not make the location match.
        assertFalse(location("[{type:wifi, ssid:home-net, requirement:true}]").evaluate());
        assertFalse(location("[]").evaluate());
    }

    @Test
    public void wifiTriggerMatchesTheQuotedConnectedSsid() {
        WifiTrigger trigger = new WifiTrigger(app);
        trigger.setSsid("home-net");
        assertEquals("\"home-net\"", ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID());
        assertTrue(trigger.evaluate());
        connectTo(app, "home-net-5g");
        assertFalse(trigger.evaluate());
        assertTrue(new WifiTrigger(new JSONObject(Collections.singletonMap("negative", true)), app).evaluate());
    }

    @Test
    public void bluetoothTriggerFindsABondedDeviceByName() throws Exception {
        BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(car).setName("Car");
        shadowOf(car).setConnected(true);
        // A bonded device may report no name.
        BluetoothDevice unnamed = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(unnamed, car)));

        assertTrue(new BluetoothTrigger(new JSONObject("{name:Car}"), app).evaluate());
        assertFalse(new BluetoothTrigger(new JSONObject("{name:Car, negative:true}"), app).evaluate());
        assertFalse(new BluetoothTrigger(new JSONObject("{name:Watch}"), app).evaluate());
        shadowOf(car).setConnected(false);
        assertFalse(new BluetoothTrigger(new JSONObject("{name:Car}"), app).evaluate());
        assertTrue(new BluetoothTrigger(new JSONObject("{name:Car, negative:true}"), app).evaluate());
    }
}
