/*
 * Draws each LocationDialog row as a network name with a checkbox. It reads and writes the
 * ListItem objects in the list it shares with the dialog, so ticking a box changes what
 * generateLocation keeps.
 */
package com.belbevo.PresenceSensor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

public class LocationDialogListAdapter extends ArrayAdapter {
    ArrayList<LocationDialog.ListItem> networks;

    public LocationDialogListAdapter(@NonNull Context context, ArrayList<LocationDialog.ListItem> networks) {
        // The parent adapter gets the same ArrayList, so notifyDataSetChanged after the dialog
        // appends shows the new rows.
        super(context, android.R.layout.simple_list_item_1 ,networks);
        this.networks = networks;
        System.out.println("Size: "+networks.size());

    }

    @Override
    public View getView(final int position, View view, @NonNull final ViewGroup parent) {
        System.out.println("Generating view for: " + networks.get(position).getSsid());
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.location_dialog_item, null);
        }

        TextView networkName = view.findViewById(R.id.location_dialog_ssid);
        CheckBox enabled = view.findViewById(R.id.location_dialog_enabled);
        networkName.setText(networks.get(position).getSsid());
        // The listener is replaced before setChecked because a recycled row still carries the
        // listener for its earlier position. Calling setChecked first would write this row's state
        // into that other item.
        enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                networks.get(position).enabled = isChecked;

            }
        });
        enabled.setChecked(networks.get(position).getEnabled());

        return view;
    }
}
