package com.belbevo.presencesensor.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.belbevo.presencesensor.databinding.ActivityLocationRequestBinding;
import com.belbevo.presencesensor.ui.listAdapters.LocationRequestAdapter;
import com.belbevo.presencesensor.util.PermissionsUtil;

/**
 * Explains why location access is needed and lists each location permission with its state.
 */
public class LocationRequestActivity extends AppCompatActivity {

    ActivityLocationRequestBinding binding;
    LocationRequestAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLocationRequestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter = new LocationRequestAdapter(this);
        binding.locationRequestList.setAdapter(adapter);

        binding.locationRequestAllow.setOnClickListener(v -> PermissionsUtil.requestAll(this));
        binding.locationRequestDeny.setOnClickListener(v -> finish());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rows show the grant state, so they are drawn again.
        adapter.notifyDataSetChanged();
    }
}
