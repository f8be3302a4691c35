/*
 * Binds the location grid item layout, a ConstraintLayout root with an image and a name text view,
 * to typed fields. inflate builds the item and passes its root to bind, which resolves both
 * children by id once and throws if either is missing.
 */
package com.belbevo.presencesensor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belbevo.presencesensor.R;

public final class LocationGridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView locationGridItemImage;

  @NonNull
  public final TextView locationGridItemName;

  private LocationGridItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView locationGridItemImage, @NonNull TextView locationGridItemName) {
    this.rootView = rootView;
    this.locationGridItemImage = locationGridItemImage;
    this.locationGridItemName = locationGridItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout parameters and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the item root that bind casts; the parent only contributes
    // layout parameters, and attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.location_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationGridItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups stop at the first miss, with id naming it: an item whose image is present but whose
    // name view is absent reports location_grid_item_name.
    missingId: {
      id = R.id.location_grid_item_image;
      ImageView locationGridItemImage = rootView.findViewById(id);
      if (locationGridItemImage == null) {
        break missingId;
      }

      id = R.id.location_grid_item_name;
      TextView locationGridItemName = rootView.findViewById(id);
      if (locationGridItemName == null) {
        break missingId;
      }

      return new LocationGridItemBinding((ConstraintLayout) rootView, locationGridItemImage,
          locationGridItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
