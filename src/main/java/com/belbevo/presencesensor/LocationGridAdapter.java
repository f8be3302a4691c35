/*
 * Feeds the main screen's grid one tile per entry of PresenceData.locations, read from the static
 * list on every call. A tile shows the blue icon when its location lists the currently connected
 * network. Tapping a tile opens LocationDialog for that index.
 */
package com.belbevo.PresenceSensor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class LocationGridAdapter extends BaseAdapter {

    MainActivity context;

    public LocationGridAdapter(MainActivity context)
    {
        this.context = context;
    }

    @Override
    public int getCount() {
        return PresenceData.locations.size();
    }

    @Override
    public Object getItem(int position) {
        return PresenceData.locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list index serves as the id, so ids shift when an earlier location is removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Location item = (Location) getItem(position);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.location_grid_item, null);
        }
        ImageView imageView = view.findViewById(R.id.location_grid_item_image);
        // The connected SSID is read again for every tile. If several locations list it, all of
        // them are highlighted, while PresenceData.getLocation picks only the first.
        if(item.containsNetwork(PresenceData.getCurrentWifiSSID(context))) {
            imageView.setImageResource(R.drawable.ic_presence_blue);
        }else{
            imageView.setImageResource(R.drawable.ic_presence);
        }

        TextView locationName = view.findViewById(R.id.location_grid_item_name);
        locationName.setText(item.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LocationDialog.class);
                // Passing the index as "position" puts LocationDialog into edit mode for this
                // location.
                intent.putExtra("position", position);
                context.startActivityForResult(intent, 1);
            }
        });
        return view;
    }
}
