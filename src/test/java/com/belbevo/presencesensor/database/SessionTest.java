package com.belbevo.presencesensor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.belbevo.presencesensor.database.triggers.Trigger;
import com.belbevo.presencesensor.database.triggers.WifiTrigger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    Application app;
    SharedPreferences stored;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        stored = app.getSharedPreferences("presenceData", Context.MODE_PRIVATE);
        PresenceRulesTest.connectTo(app, "home-net");
        charging(false);
    }

    void charging(boolean charging) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS,
                charging ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    void add(Session session, String json) throws Exception {
        session.addLocation(new Location(new JSONObject(json), session));
    }

    @Test
    public void emptyStorageGivesTheDefaultHomeAndCommitKeepsEverything() throws Exception {
        Session session = new Session(app);
        assertEquals(1, session.getLocations().size());
        assertTrue(session.getLocation("Home").isHome());
        assertEquals("Away", session.checkPresence().getName());

        add(session, "{name:Office, triggers:[{type:wifi, ssid:office-net, negative:true, requirement:true}]}");
        Session again = new Session(app);
        assertEquals(2, again.getLocations().size());
        assertEquals(session.getLocation("Office").toString(), again.getLocation("Office").toString());
        assertEquals(2, stored.getInt("settingsVersion", 0));
    }

    @Test
    public void oldSettingsAreMigratedToWifiTriggers() {
        stored.edit()
                .putInt("configVersion", 3)
                .putString("deviceId", "device-7")
                .putStringSet("locations", Collections.singleton("{\"name\":\"Flat\",\"isHome\":true,\"networks\":[\"net-a\",\"net-b\"]}"))
                .commit();

        Session session = new Session(app);
        assertEquals("device-7", session.getId());
        Location flat = session.getLocations().get(0);
        assertEquals("Flat", flat.getName());
        assertTrue(flat.isHome());
        assertEquals("net-b", ((WifiTrigger) flat.getTriggers().get(1)).getSsid());

        assertFalse(stored.contains("configVersion"));
        assertEquals("Flat", new Session(app).getLocations().get(0).getName());
        assertEquals("device-7", new Session(app).getId());
    }

    @Test
    public void storageThatFailsToLoadIsNotOverwritten() throws Exception {
        String locations = "[\"broken\",{\"name\":\"Flat\",\"home\":true,\"triggers\":[]}]";
        stored.edit().putString("locations", locations).commit();
        add(new Session(app), "{name:Office}");
        assertEquals(locations, stored.getString("locations", null));
    }

    @Test
    public void checkPresenceReturnsTheFirstMatch() throws Exception {
        Session session = new Session(app);
        add(session, "{name:Flat, triggers:[{type:wifi, ssid:home-net}]}");
        add(session, "{name:Garden, triggers:[{type:wifi, ssid:home-net}]}");
        assertEquals("Flat", session.checkPresence().getName());

        session.editLocation("Flat", new Location(new JSONObject("{name:Flat2}"), session));
        assertEquals("Garden", session.checkPresence().getName());
        session.deleteLocation("Garden");
        assertEquals("Away", session.checkPresence().getName());
        assertEquals("Home,Flat2", String.join(",", names(new Session(app))));

        assertNull(Trigger.parse(new JSONObject(Collections.singletonMap("type", "gps")), app));
    }

    static java.util.List<String> names(Session session) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Location location : session.getLocations()) {
            names.add(location.getName());
        }
        return names;
    }

    @Test
    public void needsSyncUntilTheSameStateIsReported() throws Exception {
        stored.edit().putInt("configVersion", 1).putStringSet("locations", Collections.emptySet()).commit();
        Session session = new Session(app);
        // Migrated settings hold no presence yet.
        assertTrue(session.needsSync());

        add(session, "{name:Flat, home:true, triggers:[{type:wifi, ssid:home-net}]}");
        session.reportSync(session.checkPresence());
        assertFalse(session.needsSync());
        assertFalse(new Session(app).needsSync());

        charging(true);
        assertTrue(session.needsSync());
        session.reportSync(session.checkPresence());
        assertFalse(session.needsSync());

        PresenceRulesTest.connectTo(app, "cafe");
        assertTrue(session.needsSync());

        session.setId("device-9");
        session.commit();
        assertEquals("device-9", new Session(app).getId());
    }
}
