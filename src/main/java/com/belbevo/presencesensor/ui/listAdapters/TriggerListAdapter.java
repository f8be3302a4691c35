/*
 * Backs the list of a location's triggers, with one row per trigger showing its description.
 * Tapping a row passes the trigger to the click listener, and the row's delete button removes it
 * from the location and refreshes the list. The location's trigger list is read on each call, so
 * it is the only source of rows.
 */
package com.belbevo.presencesensor.ui.listAdapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belbevo.presencesensor.R;
import com.belbevo.presencesensor.database.Location;
import com.belbevo.presencesensor.database.triggers.Trigger;
import com.belbevo.presencesensor.ui.OnTriggerClickListener;

public class TriggerListAdapter extends BaseAdapter {

    Location location;
    OnTriggerClickListener clickListener;

    public TriggerListAdapter(Location location, OnTriggerClickListener listener) {
        super();
        this.location = location;
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return location.getTriggers().size();
    }

    @Override
    public Trigger getItem(int i) {
        return location.getTriggers().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change after a deletion.
        return i;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Trigger trigger = getItem(i);
        System.out.println("Rendering trigger: " + trigger);

        if (view == null) {
            view = ((LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.location_dialog_item, null);
        }

        ((TextView) view.findViewById(R.id.location_dialog_item_text)).setText(trigger.getDescription());

        // Both listeners are rebound on each bind, so a recycled row acts on the trigger it now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(trigger);
            }
        });
        ((ImageButton) view.findViewById(R.id.location_dialog_item_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                location.deleteTrigger(trigger);
                // Without this call the view keeps the old count and rows and could ask for a
                // position past the end of the shortened list.
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
