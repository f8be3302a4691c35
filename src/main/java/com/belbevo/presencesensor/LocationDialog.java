/*
 * A screen for creating or editing one location. It lists the location's saved networks ticked,
 * then appends networks found by a Wi-Fi scan unticked. On save it builds a new Location from the
 * name, the home box and the ticked rows. The "position" extra picks the mode: -1 means a new
 * location, otherwise it is the index in PresenceData.locations that save replaces and delete
 * removes. The scan receiver and the list adapter share the networks list, so the receiver
 * notifies the adapter after appending.
 */
package com.belbevo.PresenceSensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class LocationDialog extends AppCompatActivity {


    /**
     * Index into PresenceData.locations; -1, also used when the extra is absent, means a new
     * location.
     */
    int locationPosition;
    EditText locationName;
    CheckBox isHome;
    ListView networkList;
    /**
     * The same list object the adapter holds, so rows added here and checkbox changes made there
     * are seen by both.
     */
    ArrayList<ListItem> networks;
    LocationDialogListAdapter listAdapter;
    WifiManager wifiManager;
    ScanReceiver scanReceiver;
    Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location permission is requested when denied, since newer Android versions return scan
        // results only with it. If the user declined before, an explanation prompt comes first and
        // the request is sent only on allow. Setup below continues without waiting for the answer.
        if (ContextCompat.checkSelfPermission(LocationDialog.this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(LocationDialog.this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                NotificationUtil.sendPrompt(LocationDialog.this, R.string.location_permission_title, R.string.location_permission_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(LocationDialog.this,
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                0);
                        dialog.dismiss();
                    }
                });
            } else {

                ActivityCompat.requestPermissions(LocationDialog.this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        0);

            }
        }

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Intent intent = getIntent();

        locationPosition = intent.getIntExtra("position", -1);
        setContentView(R.layout.activity_location_dialog);


        locationName = findViewById(R.id.location_dialog_name);
        isHome = findViewById(R.id.location_dialog_home);
        networkList = findViewById(R.id.location_dialog_networks);



        networks = new ArrayList<>();
        scanReceiver = new ScanReceiver();
        // Registered before startScan so results arriving right after are not missed; onDestroy
        // unregisters it, however the screen is left.
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // When editing, the stored networks start ticked, so saving without changes keeps them
        // all.
        if(locationPosition > -1){
            location = PresenceData.locations.get(locationPosition);
            locationName.setText(location.getName());
            isHome.setChecked(location.getIsHome());
            for(String network: location.networks){
                System.out.println("Added: "+network);
                networks.add(new ListItem(network, true));

            }
        }
        listAdapter = new LocationDialogListAdapter(this, networks);
        networkList.setAdapter(listAdapter);
        // Results arrive later through scanReceiver; this call does not wait for them.
        wifiManager.startScan();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.location_action_buttons, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Save replaces the stored entry with a freshly built Location, so unticked networks are
        // dropped. Nothing is written to preferences here.
        if (id == R.id.location_dialog_save) {
            if(locationPosition > -1) {
                PresenceData.updateLocation(generateLocation(), locationPosition);
            }else{
                PresenceData.addLocation(generateLocation());
            }
            finish();
            return true;
        }else if (id == R.id.location_dialog_delete) {
            if(locationPosition > -1) {
                PresenceData.removeLocation(locationPosition);
            }
            finish();
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(scanReceiver);
        super.onDestroy();
    }

    /**
     * Example: name "Office", home unticked, rows [A ticked, B unticked] gives Location "Office"
     * with networks [A].
     */
    private Location generateLocation(){
        System.out.println("Generating location");
        Location out = new Location(locationName.getText().toString());
        out.isHome = isHome.isChecked();
        for(ListItem item: networks){
            if(item.getEnabled()){
                out.addNetwork(item.getSsid());
            }
        }
        return out;
    }

    /**
     * Matches by SSID only, so a network already listed keeps its ticked state when a scan reports
     * it again.
     */
    private boolean itemListed(ListItem newItem){
        for(ListItem item: networks){
            if(item.getSsid().equals(newItem.getSsid())){

                return true;
            }
        }
        return false;
    }

    class ListItem{
        String ssid;
        boolean enabled;
        public ListItem(String ssid, boolean enabled){
            this.ssid = ssid;
            this.enabled = enabled;
        }

        public String getSsid() {
            return ssid;
        }

        public boolean getEnabled() {
            return enabled;
        }
    }

    class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            List<ScanResult> wifiScanList = wifiManager.getScanResults();
            for(ScanResult wifiScan: wifiScanList){
                ListItem item = new ListItem(wifiScan.SSID, false);
                // Empty (hidden) SSIDs and names already listed are skipped, so several access
                // points sharing a name add one row.
                if(!wifiScan.SSID.isEmpty()&&!itemListed(item)) networks.add(item);
            }
            listAdapter.notifyDataSetChanged();
        }
    }

}
