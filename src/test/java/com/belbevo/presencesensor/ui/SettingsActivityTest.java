/*
 * Robolectric tests for the settings screen and notification posting. They check that the home
 * menu opens settings and that the stored theme maps to an AppCompat night mode both at home
 * start-up and when changed. They also check that the notify_error and notify_debug switches
 * decide which channels post, that a new error notification does not take the id of one still
 * showing, and that a URL becomes the tap intent. send() clears the shadow NotificationManager
 * before posting so each call sees only its own notifications.
 */
package com.belbevo.presencesensor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.TwoStatePreference;

import com.belbevo.presencesensor.R;
import com.belbevo.presencesensor.util.NotificationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Returns the fragment hosted in settings_frame after the full lifecycle, so its preferences
     * are already inflated.
     */
    static PreferenceFragmentCompat openSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame);
    }

    /**
     * Sends one error, one debug and one other-channel notification and returns the titles posted.
     */
    static List<String> send() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first keeps titles from an earlier send() out of the result.
        manager.cancelAll();
        NotificationUtil.sendNotification(NotificationUtil.ERROR_CHANNEL_ID, "error", "e", app);
        NotificationUtil.sendNotification(NotificationUtil.DEBUG_CHANNEL_ID, "debug", "d", app);
        NotificationUtil.sendNotification("other", "other", "o", app);
        List<String> titles = new java.util.ArrayList<>();
        // Titles are read from each notification's EXTRA_TITLE, in the order the shadow returns
        // them.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }

    @Test
    public void homeMenuOpensSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Cleared so the settings intent is the next started activity.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).clickMenuItem(R.id.home_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeAppliesTheStoredThemeAtStart() {
        // commit() writes synchronously, so the value is stored before create() runs; only
        // create() is needed because the theme must already apply at creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("theme", "dark").commit();
        Robolectric.buildActivity(HomeActivity.class).create();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void themeChoiceSetsTheNightMode() {
        ListPreference theme = openSettings().findPreference("theme");
        // With nothing stored, the list shows "system".
        assertEquals("system", theme.getValue());
        // Each value maps to one night mode, applied right away: dark gives MODE_NIGHT_YES, light
        // gives MODE_NIGHT_NO, system gives MODE_NIGHT_FOLLOW_SYSTEM.
        theme.setValue("dark");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        theme.setValue("light");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        theme.setValue("system");
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void notificationSwitchesChooseWhatPosts() {
        PreferenceFragmentCompat settings = openSettings();
        // By default only the error channel posts; the debug post and the "other" post are
        // dropped.
        assertEquals(List.of("error"), send());

        ((TwoStatePreference) settings.findPreference("notify_error")).performClick();
        ((TwoStatePreference) settings.findPreference("notify_debug")).performClick();
        // After flipping both switches only debug posts, and the "other" channel still posts
        // nothing.
        assertEquals(List.of("debug"), send());
    }

    @Test
    public void aNewErrorNeverReplacesOneStillShowing() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String title : new String[]{"first", "second", "third"}) {
            NotificationUtil.sendNotification(NotificationUtil.ERROR_CHANNEL_ID, title, "e", app);
        }
        // Cancelling id 1 frees one slot. Expecting three active afterwards holds only if the
        // fourth error takes an id that is not still showing; reusing id 2 or 3 would replace one
        // and leave two.
        manager.cancel(1);
        NotificationUtil.sendNotification(NotificationUtil.ERROR_CHANNEL_ID, "fourth", "e", app);
        assertEquals(3, manager.getActiveNotifications().length);
    }

    @Test
    public void aUrlOpensOnTap() {
        Application app = RuntimeEnvironment.getApplication();
        // The five-argument overload attaches a URL to open on tap.
        NotificationUtil.sendNotification(NotificationUtil.ERROR_CHANNEL_ID, "error", "e", "https://example.org/help", app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the Intent stored inside the notification's contentIntent PendingIntent.
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/help", open.getDataString());
    }
}
