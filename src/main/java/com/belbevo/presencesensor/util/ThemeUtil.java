/*
 * Maps the stored theme preference to the app-wide night mode set through AppCompatDelegate.
 */
package com.belbevo.presencesensor.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

public class ThemeUtil {
    public static void applyTheme(Context context, SharedPreferences sharedPreferences) {
        // A null preferences object means the default shared preferences for the context are read.
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String theme = sharedPreferences.getString("theme", "system");

        // A missing key counts as system, and any other unrecognised value matches no case and
        // leaves the current night mode as it was.
        switch (theme) {
            case "system":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }
    }

    public static void applyTheme(Context context) {
        applyTheme(context, null);
    }
}
