package com.belbevo.presencesensor.ui;

import com.belbevo.presencesensor.database.Location;

/**
 * Called by LocationListAdapter when a location in the grid is tapped.
 */
public interface OnLocationClickListener {
    void onClick(Location location);
}
