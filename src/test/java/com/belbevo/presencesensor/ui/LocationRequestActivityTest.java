/*
 * Robolectric tests of the location permission screen. They cover the home screen opening it, its
 * list of permission rows with check icons, and what Allow requests. Allow asks for foreground
 * location first and background location only once fine location is granted, and it can also show
 * a battery-optimization prompt. The tests also cover a rationale dialog that must be accepted
 * before asking again, and Deny finishing the activity. Permission grants live on the shared
 * shadow application, so each test sets them before calling open().
 */
package com.belbevo.presencesensor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belbevo.presencesensor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationRequestActivityTest {

    /**
     * setup() drives create, start, resume and visible, so views and the list adapter exist before
     * a test clicks anything.
     */
    static LocationRequestActivity open() {
        return Robolectric.buildActivity(LocationRequestActivity.class).setup().get();
    }

    /**
     * Builds row i fresh (no convertView) and returns the drawable resource id set on its icon, so
     * tests compare against R.drawable ids instead of bitmaps.
     */
    static int icon(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return shadowOf(((ImageView) row.findViewById(R.id.location_request_item_icon)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Marks the app's package as exempt or not from battery optimizations in the shadow
     * PowerManager; tests call it before open().
     */
    static void setIgnoringOptimizations(boolean ignoring) {
        PowerManager power = RuntimeEnvironment.getApplication().getSystemService(PowerManager.class);
        shadowOf(power).setIgnoringBatteryOptimizations(RuntimeEnvironment.getApplication().getPackageName(), ignoring);
    }

    @Test
    public void homeOpensTheScreenWithoutFineLocation() {
        // With no location permission granted, home is expected to start this screen as its next
        // activity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(LocationRequestActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsShowEachPermissionAndRequestItOnTap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationRequestActivity screen = open();
        ListView list = screen.findViewById(R.id.location_request_list);
        // At the default SDK there are two rows, fine location then background location.
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 gets the green check because fine location is granted; row 1 gets the plain one
        // because background location is not.
        assertEquals(R.drawable.ic_check_circle_green, icon(list, 0));
        assertEquals(R.drawable.ic_check_circle, icon(list, 1));
        View background = list.getAdapter().getView(1, null, list);
        assertEquals(screen.getString(R.string.location_request_background),
                ((TextView) background.findViewById(R.id.location_request_item_text)).getText().toString());

        // Tapping the background row asks for that single permission.
        background.performClick();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        // A one-element array lets the anonymous observer set a flag the test reads afterwards.
        boolean[] redrawn = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        // Even a denial must notify the adapter so rows redraw with their new state.
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(redrawn[0]);

        // A row drawn while granted and reused once the permission is denied can be tapped again.
        View fine = list.getAdapter().getView(0, null, list);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Passing the earlier row back as convertView checks that a recycled row is re-enabled
        // after the permission is revoked, not only a freshly inflated one.
        assertTrue(list.getAdapter().getView(0, fine, list).isEnabled());

        // At Android 9 (P) background location is not a separate permission, so the list is
        // expected to shrink to one row.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            assertEquals(1, list.getAdapter().getCount());
        } finally {
            // Runs in finally so a failed assertion does not leave SDK_INT at P for later tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void allowPromptsForBatteryAndRequestsLocation() {
        // Not exempt, so Allow should also show the battery dialog.
        setIgnoringOptimizations(false);
        LocationRequestActivity screen = open();
        screen.findViewById(R.id.location_request_allow).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // With neither location permission held, the first tap asks for fine and coarse together,
        // in that order.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                request.requestedPermissions);

        AlertDialog battery = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clearing queued starts makes the next started activity the one launched by the dialog
        // button.
        shadowOf(screen).clearNextStartedActivities();
        battery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper by the click before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        // The data URI is "package:" followed by the app's package name.
        assertEquals("package:com.belbevo.presencesensor", settings.getDataString());

        // Background location is asked for once foreground location is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A second tap with fine location now granted moves on to the background permission.
        screen.findViewById(R.id.location_request_allow).performClick();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void afterADenialTheRationaleAsksFirst() {
        // Battery exemption and background location are already in place, and fine location is
        // flagged for a rationale, so only the rationale path remains.
        setIgnoringOptimizations(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        LocationRequestActivity screen = open();
        screen.findViewById(R.id.location_request_allow).performClick();
        // Nothing is requested yet because the rationale dialog has to be accepted first.
        assertNull(shadowOf(screen).getLastRequestedPermission());

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = rationale.findViewById(android.R.id.message);
        assertEquals(screen.getString(R.string.location_permission_message), message.getText().toString());
        // LinkMovementMethod makes links inside the message text tappable.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting the rationale then issues the request, fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void denyCloses() {
        LocationRequestActivity screen = open();
        screen.findViewById(R.id.location_request_deny).performClick();
        // Deny only finishes the activity.
        assertTrue(screen.isFinishing());
    }
}
