package com.belbevo.presencesensor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belbevo.presencesensor.R;
import com.belbevo.presencesensor.database.Location;
import com.belbevo.presencesensor.database.Session;
import com.belbevo.presencesensor.database.triggers.WifiTrigger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocationEditActivityTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HomeActivityTest.store(new Session(app), "{name:Office, home:false, triggers:[{type:wifi, ssid:office-net}]}");
    }

    static LocationEditActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationEditActivity.class);
        if (name != null) {
            intent.putExtra(LocationEditActivity.EXTRA_LOCATION, name);
        }
        return Robolectric.buildActivity(LocationEditActivity.class, intent).setup().get();
    }

    /**
     * Runs the trigger screen that the editor asked for, lets pick() act on it, saves it and hands
     * the result back to the editor.
     */
    static void editTrigger(LocationEditActivity editor, java.util.function.Consumer<TriggerEditActivity> pick) {
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        TriggerEditActivity screen = Robolectric.buildActivity(TriggerEditActivity.class, request.intent).setup().get();
        pick.accept(screen);
        shadowOf(screen).clickMenuItem(R.id.location_dialog_save);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    static RadioButton radio(Activity screen, int i) {
        return (RadioButton) ((RadioGroup) screen.findViewById(R.id.trigger_edit_wifi_bluetooth_list)).getChildAt(i);
    }

    @Test
    public void addsEditsAndDeletesTriggers() {
        ScanResult cafe = new ScanResult();
        cafe.SSID = "cafe";
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(cafe));
        LocationEditActivity editor = open("Office");
        assertEquals("Office", ((EditText) editor.findViewById(R.id.location_dialog_name)).getText().toString());
        ListView triggers = editor.findViewById(R.id.location_dialog_triggers);
        assertEquals(1, triggers.getAdapter().getCount());

        editor.findViewById(R.id.location_dialog_add_wifi).performClick();
        editTrigger(editor, screen -> radio(screen, 0).performClick());
        assertEquals(2, triggers.getAdapter().getCount());
        assertEquals("Wifi network is cafe", ((WifiTrigger) triggers.getAdapter().getItem(1)).getDescription());

        // Tapping the first row edits it; the edited trigger goes to the end of the list.
        triggers.getAdapter().getView(0, null, triggers).performClick();
        editTrigger(editor, screen -> ((CheckBox) screen.findViewById(R.id.trigger_edit_wifi_bluetooth_negative)).setChecked(true));
        assertEquals(2, triggers.getAdapter().getCount());
        assertEquals("Wifi network is not office-net", ((WifiTrigger) triggers.getAdapter().getItem(1)).getDescription());

        triggers.getAdapter().getView(0, null, triggers).findViewById(R.id.location_dialog_item_delete).performClick();
        assertEquals(1, triggers.getAdapter().getCount());

        editor.findViewById(R.id.location_dialog_add_bluetooth).performClick();
        Intent bluetooth = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertTrue(bluetooth.getStringExtra(TriggerEditActivity.EXTRA_TRIGGER).contains("\"type\":\"bluetooth\""));
    }

    @Test
    public void savesNewAndEditedLocations() {
        LocationEditActivity editor = open(null);
        ((EditText) editor.findViewById(R.id.location_dialog_name)).setText("Gym");
        shadowOf(editor).clickMenuItem(R.id.location_dialog_save);
        assertTrue(editor.isFinishing());

        editor = open("Office");
        ((EditText) editor.findViewById(R.id.location_dialog_name)).setText("Work");
        ((CheckBox) editor.findViewById(R.id.location_dialog_home)).setChecked(true);
        shadowOf(editor).clickMenuItem(R.id.location_dialog_save);

        Session stored = new Session(app);
        assertEquals(3, stored.getLocations().size());
        assertNull(stored.getLocation("Office"));
        Location work = stored.getLocation("Work");
        assertTrue(work.isHome());
        assertEquals("office-net", ((WifiTrigger) work.getTriggers().get(0)).getSsid());
        assertFalse(stored.getLocation("Gym").isHome());
    }

    @Test
    public void deletesAStoredLocationAndClosesANewOne() {
        LocationEditActivity editor = open("Office");
        shadowOf(editor).clickMenuItem(R.id.location_dialog_delete);
        assertTrue(editor.isFinishing());
        assertNull(new Session(app).getLocation("Office"));

        editor = open(null);
        shadowOf(editor).clickMenuItem(R.id.location_dialog_delete);
        assertTrue(editor.isFinishing());
        assertEquals(1, new Session(app).getLocations().size());
    }
}
