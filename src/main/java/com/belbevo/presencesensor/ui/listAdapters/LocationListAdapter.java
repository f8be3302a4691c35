/*
 * Feeds a grid or list view with one cell per location in the session, reading the session's
 * location list on each call rather than keeping its own. Each cell shows the location's name and
 * an icon chosen by the result of its evaluate method. A tap hands that location to the listener
 * given at construction.
 */
package com.belbevo.presencesensor.ui.listAdapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevo.presencesensor.R;
import com.belbevo.presencesensor.database.Location;
import com.belbevo.presencesensor.database.Session;
import com.belbevo.presencesensor.ui.OnLocationClickListener;

public class LocationListAdapter extends BaseAdapter {

    Session session;
    OnLocationClickListener clickListener;

    public LocationListAdapter(Session session, OnLocationClickListener listener) {
        super();
        this.session = session;
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        // Count and items are read from the session on every call, so a notifyDataSetChanged call
        // after the list changes makes the view re-read them.
        return session.getLocations().size();
    }

    @Override
    public Location getItem(int i) {
        return session.getLocations().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when a location before this one is removed.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        Location location = getItem(pos);
        System.out.println("Rendering location: " + pos);

        if (view == null) {
            view = ((LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.location_grid_item, null);
        }

        ImageView imageView = view.findViewById(R.id.location_grid_item_image);
        if (location.evaluate()) {
            imageView.setImageResource(R.drawable.ic_presence_blue);
        } else {
            imageView.setImageResource(R.drawable.ic_presence);
        }

        ((TextView) view.findViewById(R.id.location_grid_item_name)).setText(location.getName());

        // The listener is set again on every bind, so a recycled cell reports the location it
        // shows now and not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(location);
            }
        });

        return view;
    }
}
