/*
 * Binds the location-edit layout to typed fields: two FabOption views, a home checkbox, a name
 * field and a trigger list, all under a ConstraintLayout root. inflate builds the layout and
 * passes its root to bind, which resolves all five children once, so later code reads the fields
 * directly. Any missing child makes bind throw instead of returning a partly filled object.
 */
package com.belbevo.presencesensor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belbevo.presencesensor.R;
import com.nambimobile.widgets.efab.FabOption;

public final class ActivityLocationEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FabOption locationDialogAddBluetooth;

  @NonNull
  public final FabOption locationDialogAddWifi;

  @NonNull
  public final CheckBox locationDialogHome;

  @NonNull
  public final EditText locationDialogName;

  @NonNull
  public final ListView locationDialogTriggers;

  private ActivityLocationEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull FabOption locationDialogAddBluetooth, @NonNull FabOption locationDialogAddWifi,
      @NonNull CheckBox locationDialogHome, @NonNull EditText locationDialogName,
      @NonNull ListView locationDialogTriggers) {
    this.rootView = rootView;
    this.locationDialogAddBluetooth = locationDialogAddBluetooth;
    this.locationDialogAddWifi = locationDialogAddWifi;
    this.locationDialogHome = locationDialogHome;
    this.locationDialogName = locationDialogName;
    this.locationDialogTriggers = locationDialogTriggers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the layout root; addView then
    // attaches it on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_location_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order and stop at the first miss. For example, with both FabOptions and
    // the checkbox present but no location_dialog_name, id holds that id when the fourth check
    // breaks, and only that view is reported even if the list is missing too.
    missingId: {
      id = R.id.location_dialog_add_bluetooth;
      FabOption locationDialogAddBluetooth = rootView.findViewById(id);
      if (locationDialogAddBluetooth == null) {
        break missingId;
      }

      id = R.id.location_dialog_add_wifi;
      FabOption locationDialogAddWifi = rootView.findViewById(id);
      if (locationDialogAddWifi == null) {
        break missingId;
      }

      id = R.id.location_dialog_home;
      CheckBox locationDialogHome = rootView.findViewById(id);
      if (locationDialogHome == null) {
        break missingId;
      }

      id = R.id.location_dialog_name;
      EditText locationDialogName = rootView.findViewById(id);
      if (locationDialogName == null) {
        break missingId;
      }

      id = R.id.location_dialog_triggers;
      ListView locationDialogTriggers = rootView.findViewById(id);
      if (locationDialogTriggers == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new ActivityLocationEditBinding((ConstraintLayout) rootView,
          locationDialogAddBluetooth, locationDialogAddWifi, locationDialogHome,
          locationDialogName, locationDialogTriggers);
    }
    // Converts the failing int id to its package:id/name form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
