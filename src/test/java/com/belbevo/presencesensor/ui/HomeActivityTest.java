package com.belbevo.presencesensor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belbevo.presencesensor.R;
import com.belbevo.presencesensor.database.Location;
import com.belbevo.presencesensor.database.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("office-net");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    static void store(Session session, String json) throws Exception {
        session.addLocation(new Location(new JSONObject(json), session));
    }

    static String row(GridView grid, int i) {
        View item = grid.getAdapter().getView(i, null, grid);
        int icon = shadowOf(((ImageView) item.findViewById(R.id.location_grid_item_image)).getDrawable()).getCreatedFromResId();
        return ((TextView) item.findViewById(R.id.location_grid_item_name)).getText()
                + (icon == R.drawable.ic_presence_blue ? " here" : " away");
    }

    @Test
    public void firstStartShowsTheDefaultHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.home_location_list);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Home away", row(grid, 0));
        // With the permission granted, no permission screen is opened.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void marksTheMatchingLocationAndOpensEditors() throws Exception {
        store(new Session(app), "{name:Office, triggers:[{type:wifi, ssid:office-net}]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.home_location_list);
        assertEquals("Home away", row(grid, 0));
        assertEquals("Office here", row(grid, 1));

        grid.getAdapter().getView(1, null, grid).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(LocationEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Office", edit.getStringExtra(LocationEditActivity.EXTRA_LOCATION));

        home.findViewById(R.id.home_add_button).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(LocationEditActivity.class.getName(), add.getComponent().getClassName());
        assertFalse(add.hasExtra(LocationEditActivity.EXTRA_LOCATION));
    }

    @Test
    public void swipeRereadsTheStoredLocations() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Session session = new Session(app);
        session.commit();
        store(session, "{name:Office, triggers:[{type:wifi, ssid:office-net}]}");

        SwipeRefreshLayout swipe = home.findViewById(R.id.home_swipe_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        GridView grid = home.findViewById(R.id.home_location_list);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Office here", row(grid, 1));
        assertFalse(swipe.isRefreshing());
    }
}
