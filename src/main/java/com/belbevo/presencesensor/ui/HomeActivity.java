package com.belbevo.presencesensor.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belbevo.presencesensor.R;
import com.belbevo.presencesensor.database.Location;
import com.belbevo.presencesensor.database.Session;
import com.belbevo.presencesensor.databinding.ActivityHomeBinding;
import com.belbevo.presencesensor.ui.listAdapters.LocationListAdapter;
import com.belbevo.presencesensor.util.ThemeUtil;

/**
 * The start screen: a grid of the stored locations, each marked when the phone is there.
 */
public class HomeActivity extends AppCompatActivity {

    ActivityHomeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.homeAddButton.setOnClickListener(v -> startActivity(new Intent(this, LocationEditActivity.class)));
        binding.homeSwipeRefresh.setOnRefreshListener(() -> {
            refresh();
            binding.homeSwipeRefresh.setRefreshing(false);
        });

        // Wi-Fi scan results and the connected SSID need location access.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            startActivity(new Intent(this, LocationRequestActivity.class));
        }
    }

    /**
     * Re-read on every return to the front, so locations saved in the editor show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Reads the stored locations again; the new adapter evaluates each one as it is drawn.
     */
    void refresh() {
        Session session = new Session(this);
        binding.homeLocationList.setAdapter(new LocationListAdapter(session, this::openLocation));
    }

    void openLocation(Location location) {
        startActivity(new Intent(this, LocationEditActivity.class)
                .putExtra(LocationEditActivity.EXTRA_LOCATION, location.getName()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_action_buttons, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
