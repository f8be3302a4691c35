package com.belbevo.presencesensor.ui;

import com.belbevo.presencesensor.database.triggers.Trigger;

/**
 * Called by TriggerListAdapter when a trigger row is tapped.
 */
public interface OnTriggerClickListener {
    void onClick(Trigger trigger);
}
