/*
 * Lists the location permissions the app asks for, one row each, and lets a tap on a denied row
 * open the system permission request. The rows and their permissions depend only on the platform
 * version. Each bind re-checks the grant state, so the row's icon, arrow and enabled state match
 * it.
 */
package com.belbevo.presencesensor.ui.listAdapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belbevo.presencesensor.R;

public class LocationRequestAdapter extends BaseAdapter {
    Activity activity;

    public LocationRequestAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Android Q added background location as a separate permission, so from Q there are two
        // rows (fine, then background) and before Q only the fine row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public String getItem(int i) {
        // Position 0 is always fine location, and before Q every position maps to it. For example,
        // position 1 before Q would still give fine location, though getCount never offers that
        // position there.
        if (i == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return Manifest.permission.ACCESS_FINE_LOCATION;
        } else {
            return Manifest.permission.ACCESS_BACKGROUND_LOCATION;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.location_request_item, null);
        }

        ImageView icon = view.findViewById(R.id.location_request_item_icon);
        ImageView arrow = view.findViewById(R.id.location_request_item_arrow);
        // Denied rows show a plain icon and an arrow to invite a tap and are enabled, also when
        // the view is recycled from a granted row; granted rows show a green check and are disabled.
        if (ContextCompat.checkSelfPermission(viewGroup.getContext(), getItem(pos)) == PackageManager.PERMISSION_DENIED) {
            icon.setImageResource(R.drawable.ic_check_circle);
            arrow.setVisibility(View.VISIBLE);
            view.setEnabled(true);
        } else {
            icon.setImageResource(R.drawable.ic_check_circle_green);
            arrow.setVisibility(View.INVISIBLE);
            view.setEnabled(false);
        }

        TextView text = view.findViewById(R.id.location_request_item_text);
        // The label follows the permission rather than the position, so it stays correct however
        // getItem maps positions.
        if (getItem(pos).equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            text.setText(R.string.location_request_foreground);
        } else {
            text.setText(R.string.location_request_background);
        }

        // Requests only this row's permission with request code 0, and the result goes to the
        // activity's onRequestPermissionsResult. A granted row is disabled, so it does not fire
        // this click.
        view.setOnClickListener(v -> ActivityCompat.requestPermissions(activity, new String[]{getItem(pos)}, 0));

        icon.setEnabled(false);
        arrow.setEnabled(false);
        return view;
    }
}
