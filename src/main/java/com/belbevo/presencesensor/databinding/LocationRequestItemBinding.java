/*
 * Binds the location request item layout, a RelativeLayout root with an arrow image, an icon image
 * and a text view, to typed fields. inflate builds the item and passes its root to bind, which
 * finds each child by id once, so callers read fields instead of searching the tree.
 */
package com.belbevo.presencesensor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbevo.presencesensor.R;

public final class LocationRequestItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView locationRequestItemArrow;

  @NonNull
  public final ImageView locationRequestItemIcon;

  @NonNull
  public final TextView locationRequestItemText;

  private LocationRequestItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView locationRequestItemArrow, @NonNull ImageView locationRequestItemIcon,
      @NonNull TextView locationRequestItemText) {
    this.rootView = rootView;
    this.locationRequestItemArrow = locationRequestItemArrow;
    this.locationRequestItemIcon = locationRequestItemIcon;
    this.locationRequestItemText = locationRequestItemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationRequestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the result is the item root that bind casts; attaching
    // happens below on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.location_request_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationRequestItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup and the first null breaks out. For example, with the arrow
    // found but location_request_item_icon missing, the second check breaks and the text view is
    // never looked up.
    missingId: {
      id = R.id.location_request_item_arrow;
      ImageView locationRequestItemArrow = rootView.findViewById(id);
      if (locationRequestItemArrow == null) {
        break missingId;
      }

      id = R.id.location_request_item_icon;
      ImageView locationRequestItemIcon = rootView.findViewById(id);
      if (locationRequestItemIcon == null) {
        break missingId;
      }

      id = R.id.location_request_item_text;
      TextView locationRequestItemText = rootView.findViewById(id);
      if (locationRequestItemText == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other type throws ClassCastException.
      return new LocationRequestItemBinding((RelativeLayout) rootView, locationRequestItemArrow,
          locationRequestItemIcon, locationRequestItemText);
    }
    // getResourceName gives the package:id/name form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
