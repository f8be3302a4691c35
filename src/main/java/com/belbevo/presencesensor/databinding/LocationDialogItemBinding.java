/*
 * Binds the location dialog item layout, a RelativeLayout root with a delete ImageButton and a
 * text view, to typed fields. inflate builds the item and passes its root to bind, which finds
 * both children by id once and stores them; bind also accepts an item view that is already
 * inflated.
 */
package com.belbevo.presencesensor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbevo.presencesensor.R;

public final class LocationDialogItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton locationDialogItemDelete;

  @NonNull
  public final TextView locationDialogItemText;

  private LocationDialogItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton locationDialogItemDelete, @NonNull TextView locationDialogItemText) {
    this.rootView = rootView;
    this.locationDialogItemDelete = locationDialogItemDelete;
    this.locationDialogItemText = locationDialogItemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item's own root; a given parent still sizes it
    // through layout parameters, and attachToParent true then needs that parent to be non-null.
    View root = inflater.inflate(R.layout.location_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationDialogItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The delete button is checked before the text, so when both are missing the message names
    // location_dialog_item_delete.
    missingId: {
      id = R.id.location_dialog_item_delete;
      ImageButton locationDialogItemDelete = rootView.findViewById(id);
      if (locationDialogItemDelete == null) {
        break missingId;
      }

      id = R.id.location_dialog_item_text;
      TextView locationDialogItemText = rootView.findViewById(id);
      if (locationDialogItemText == null) {
        break missingId;
      }

      // This root is cast to RelativeLayout, unlike the ConstraintLayout-rooted bindings; any
      // other root type throws ClassCastException.
      return new LocationDialogItemBinding((RelativeLayout) rootView, locationDialogItemDelete,
          locationDialogItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
