/*
 * Shows the app's version and three switches that mirror notification flags held as static fields
 * on PresenceData. Each switch is loaded from its flag once in onCreate, and each toggle writes
 * the new value back to that shared static state and persists it at once through saveData, so the
 * rest of the app sees the change without reopening this screen.
 */
package com.belbevo.PresenceSensor;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

@SuppressLint("NewApi")
public class SettingActivity extends AppCompatActivity {
    TextView versionName;
    Switch statusNotificationEnabled;
    Switch errorNotificationEnabled;
    Switch alertNotificationEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        versionName = findViewById(R.id.versionView);
        try {
            // The version comes from the installed package's own info, looked up by this app's
            // package name.
            String versionNameString = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;

            // The version string fills the placeholder in the version_label format resource.
            versionName.setText(getString(R.string.version_label, versionNameString));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the label keeps its layout default and the error only reaches
            // the stack trace.
            e.printStackTrace();
        }

        statusNotificationEnabled = findViewById(R.id.statusNotificationSwitch);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not trigger a save.
        statusNotificationEnabled.setChecked(PresenceData.notifyStatus);
        statusNotificationEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                PresenceData.notifyStatus = isChecked;
                // SettingActivity.this is needed because plain this here is the anonymous
                // listener, not a Context.
                PresenceData.saveData(SettingActivity.this);
            }
        });

        errorNotificationEnabled = findViewById(R.id.errorNotificationSwitch);
        errorNotificationEnabled.setChecked(PresenceData.notifyError);
        errorNotificationEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                PresenceData.notifyError = isChecked;
                PresenceData.saveData(SettingActivity.this);
            }
        });

        alertNotificationEnabled = findViewById(R.id.alertNotificationSwitch);
        alertNotificationEnabled.setChecked(PresenceData.notifyAlert);
        alertNotificationEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                PresenceData.notifyAlert = isChecked;
                PresenceData.saveData(SettingActivity.this);
            }
        });
    }
}
